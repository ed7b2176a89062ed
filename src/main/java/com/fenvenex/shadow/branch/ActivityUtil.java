/*
 * Screens an Activity before use; null counts as unusable, so callers skip their own null check.
 */
package com.fenvenex.shadow.branch;

import android.app.Activity;

public class ActivityUtil {

    /**
     * 页面是否还可用：非空、未在结束、未销毁
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
