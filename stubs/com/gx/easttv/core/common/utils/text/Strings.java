// Stand-in for the easttv core utils (com.gx.easttv): null-safe text equality.
package com.gx.easttv.core.common.utils.text;

public class Strings {
    public static boolean isEqual(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().contentEquals(b);
    }
}
