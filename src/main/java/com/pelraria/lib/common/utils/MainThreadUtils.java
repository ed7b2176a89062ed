/*
 * One handler on the main looper serves every call.
 */
package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Runs at once when already on the main thread, otherwise posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        // Running inline keeps the work in step with the caller's code; posted work runs after the
        // main thread finishes its current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
