// Stand-in for the easttv core (com.gx.easttv): common base of helper classes.
package com.gx.easttv.core.common.infrastructure.helper;

public class BaseHelper {
    public BaseHelper() {
    }
}
