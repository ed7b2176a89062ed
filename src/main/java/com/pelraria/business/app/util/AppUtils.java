/*
 * Reads application meta-data from the package manager. It returns null rather than throwing when
 * there is no context, no meta-data bundle, no key or no package.
 */
package com.pelraria.business.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App facts read from the package manager.
 */
public class AppUtils {

    /** The app channel: the manifest meta-data "CHANNEL", null when absent. */
    public static String getChannel(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    public static String getMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key returns null here; otherwise String.valueOf would turn it into the
            // text "null".
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns non-string meta-data into text; for example, an integer 12
            // comes back as "12".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
