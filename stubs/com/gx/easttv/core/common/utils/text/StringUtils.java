// Stand-in for the easttv core utils (com.gx.easttv): null-safe text equality.
package com.gx.easttv.core.common.utils.text;

public class StringUtils {
    public static boolean equals(CharSequence a, CharSequence b) {
        return Strings.isEqual(a, b);
    }
}
