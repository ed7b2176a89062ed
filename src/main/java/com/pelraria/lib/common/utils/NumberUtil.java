/*
 * Parses trimmed text as a base-10 int.
 */
package com.pelraria.lib.common.utils;

public class NumberUtil {
    /** 0 for null or text that is not an integer. */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Values beyond the int range also throw, so "3000000000" gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
