// Stand-in for the easttv core utils (com.gx.easttv): integer parsing with a fallback.
package com.gx.easttv.core.common.utils.lang;

public class NumberUtils {
    public static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
