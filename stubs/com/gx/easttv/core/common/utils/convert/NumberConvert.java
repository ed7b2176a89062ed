// Stand-in for the easttv core utils (com.gx.easttv): integer parsing, 0 on bad input.
package com.gx.easttv.core.common.utils.convert;

import com.gx.easttv.core.common.utils.lang.NumberUtils;

public class NumberConvert {
    public static int toInt(String text) {
        return NumberUtils.toInt(text, 0);
    }
}
