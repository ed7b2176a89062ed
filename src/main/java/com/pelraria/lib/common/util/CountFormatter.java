/*
 * The three public names all share one formatter.
 */
package com.pelraria.lib.common.util;

/**
 * Short forms of counts: below 10,000 as is, then in units of 万 (10,000) with one decimal.
 */
public class CountFormatter {

    public static CharSequence formatHeat(int count) {
        return format(count);
    }

    public static CharSequence formatLikeCount(int count) {
        return format(count);
    }

    public static CharSequence formatSetRingCount(int count) {
        return format(count);
    }

    private static String format(long count) {
        if (count < 10_000) {
            // Negative counts show as 0.
            return String.valueOf(Math.max(0, count));
        }
        // Truncates to thousands: 123,456 gives tenths 123 and "12.3万"; 20,500 gives 20 and "2万",
        // dropping the ".0".
        long tenths = count / 1_000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
