// Stand-in for the easttv core utils (com.gx.easttv): null-safe string checks.
package com.gx.easttv.core.common.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
