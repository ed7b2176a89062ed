// Stand-in for the easttv core utils (com.gx.easttv): null-safe id comparison.
package com.gx.easttv.core.common.utils.text;

public class TextCompareUtils {
    public static boolean isEqual(String a, String b) {
        return Strings.isEqual(a, b);
    }

    /** Both present and equal. */
    public static boolean isMatch(String a, String b) {
        return a != null && a.equals(b);
    }
}
