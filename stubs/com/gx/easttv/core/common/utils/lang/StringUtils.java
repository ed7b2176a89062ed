// Stand-in for the easttv core utils (com.gx.easttv): null-safe string equality.
package com.gx.easttv.core.common.utils.lang;

public class StringUtils {
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
