/*
 * Resolves a named folder under app storage and returns its absolute path.
 */
package com.pelraria.lib.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
    /**
     * A folder of that name in the app's external files area (its internal files folder when no
     * external storage is mounted), created if missing.
     */
    public static String getStorageDir(Context context, String name) throws IOException {
        // getExternalFilesDir(null) returns null when shared storage is not available.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // mkdirs also creates missing parents; failure throws, so a returned path names a
        // directory that existed at that moment.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }
}
