/*
 * Copies plain text to the primary clip, doing nothing when the context or the clipboard service
 * is missing.
 */
package com.pelraria.lib.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static void copy(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label is null, and the text replaces whatever clip was there before.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
