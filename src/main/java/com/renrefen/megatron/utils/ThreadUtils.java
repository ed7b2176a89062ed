/*
 * Hands a runnable to the main thread, building a fresh Handler on the main looper for each call.
 */
package com.renrefen.megatron.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * Posts the runnable onto the main looper; it runs later, never inline.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
