// Stand-in for the easttv core utils (com.gx.easttv): context validity checks.
package com.gx.easttv.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextChecker {

    /** True for a null context or one whose activity is finishing or destroyed. */
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = getActivity(context);
        return activity != null && isActivityInvalid(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
