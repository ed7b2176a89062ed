/*
 * Three aliases for one dp-to-pixel conversion at the system density.
 */
package com.pelraria.business.utils;

import android.content.res.Resources;

/**
 * dp to px at the system display density.
 */
public class DpUtils {
    public static int dpToPx(int dp) {
        // Math.round rounds half up: 3 dp at density 1.5 is 4.5, giving 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }
}
