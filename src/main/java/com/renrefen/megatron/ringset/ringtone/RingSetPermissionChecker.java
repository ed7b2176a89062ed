/*
 * Two static helpers around WRITE_SETTINGS: one tells whether the app may write system settings
 * now, the other sends the user to grant it. Below Android 6, the permission counts as granted and
 * no page is opened.
 */
package com.renrefen.megatron.ringset.ringtone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Writing the default ringtone needs WRITE_SETTINGS, which from Android 6 the user grants on a
 * system settings page.
 */
public final class RingSetPermissionChecker {

    private RingSetPermissionChecker() {
    }

    public static boolean hasPermission(Context context) {
        // Settings.System.canWrite exists only from API 23, so the version check must come first
        // and short-circuit.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * Opens the system page where the user allows this app to modify system settings.
     */
    public static void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
