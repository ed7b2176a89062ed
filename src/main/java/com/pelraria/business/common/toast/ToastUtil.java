/*
 * Every overload ends in the String form, which drops empty text and a missing application context
 * before scheduling anything. The toast itself is built and shown inside a task handed to
 * MainThreadUtils.runOnUiThread.
 */
package com.pelraria.business.common.toast;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelraria.business.AppContext;
import com.pelraria.lib.common.utils.MainThreadUtils;

/**
 * Toasts on the application context, from any thread. Empty text shows nothing. duration is a
 * Toast length (0 short); center puts the toast in the middle of the screen.
 */
public class ToastUtil {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void show(@StringRes int resId) {
        show(resId, Toast.LENGTH_SHORT, false);
    }

    public static void show(@StringRes int resId, int duration, boolean center) {
        if (AppContext.getContext() == null) {
            return;
        }
        // With no context the resource lookup is skipped. An unknown resId makes getString throw
        // Resources.NotFoundException.
        show(AppContext.getContext().getString(resId), duration, center);
    }

    public static void show(final String text, final int duration, final boolean center) {
        // Null text and empty text both return here.
        if (TextUtils.isEmpty(text) || AppContext.getContext() == null) {
            return;
        }
        MainThreadUtils.runOnUiThread(() -> {
            // The application context is read again inside the task, at the moment it runs.
            Toast toast = Toast.makeText(AppContext.getContext(), text, duration);
            if (center) {
                // Zero x and y offsets put the toast in the exact middle.
                toast.setGravity(android.view.Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }
}
