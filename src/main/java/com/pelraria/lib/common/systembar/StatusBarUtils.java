/*
 * Reads the platform status_bar_height dimension by name, using system resources when the context
 * is null.
 */
package com.pelraria.lib.common.systembar;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {
    /** Status-bar height in px from the system dimension. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, so the height is then 0 px.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
