/*
 * Static wrappers over android.util.Log: d and e log at their own levels, while f, log and
 * logWithTag all log at info level.
 */
package com.pelraria.lib.common.log;

import android.util.Log;

/**
 * App log under one default tag. Null messages are logged as "null".
 */
public class LogUtils {
    private static final String TAG = "Megatron";

    public static String defaultTag() {
        return TAG;
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void f(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String msg, String tag) {
        // A null tag falls back to the default tag.
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void logException(Exception e) {
        // Logged at error level with a null message, which prints as "null", followed by the stack
        // trace.
        logThrowable(null, TAG, e);
    }

    public static void logThrowable(Throwable t) {
        logThrowable(null, TAG, t);
    }

    public static void logThrowable(String msg, String tag, Throwable t) {
        // Error level, with the throwable's stack trace appended by Log.
        Log.e(tag == null ? TAG : tag, String.valueOf(msg), t);
    }
}
