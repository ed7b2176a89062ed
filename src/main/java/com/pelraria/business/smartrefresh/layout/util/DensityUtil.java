/*
 * Converts dp to pixels at the system display density.
 */
package com.pelraria.business.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(float dp) {
        // Adding 0.5 and then truncating rounds to nearest: 3 dp at density 1.5 gives 5.0, so 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
