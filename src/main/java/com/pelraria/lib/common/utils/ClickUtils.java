/*
 * One timestamp shared across the whole process gates every caller.
 */
package com.pelraria.lib.common.utils;

import android.os.SystemClock;

/**
 * App-wide click debounce.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** False when called again within 500 ms of the last accepted click. */
    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // A zero timestamp means no click yet, so the first call passes; elapsedRealtime is
        // unaffected by wall-clock changes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
