/*
 * isBackAllowed filters presses against one process-wide timestamp, and tryMoveTaskToBack performs
 * the move, reporting whether it happened.
 */
package com.renrefen.megatron.back;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Back key on the main screen: a press within 500 ms of the last accepted one is swallowed, and an
 * accepted press sends the app to the background instead of closing it.
 */
public class BackPressHelper {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastBackTime;

    public static synchronized boolean isBackAllowed() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no press yet; a time earlier than the stored one counts as a new press.
        // Example: presses at 1,000 and 1,300 ms reject the second, and the window still runs from
        // 1,000.
        if (lastBackTime != 0 && now >= lastBackTime && now - lastBackTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastBackTime = now;
        return true;
    }

    /**
     * True when the activity's task went to the background; false (the caller then exits) when
     * there is no activity or the task could not be moved.
     */
    public static boolean tryMoveTaskToBack(Activity activity) {
        // moveTaskToBack(true) moves the whole task even when this activity is not its root.
        return activity != null && activity.moveTaskToBack(true);
    }
}
