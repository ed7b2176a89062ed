/*
 * Sums watch time across pause and resume pairs using elapsedRealtime; init starts a session and
 * must come before the first setPaused.
 */
package com.renrefen.megatron.video.videodetail.tracker;

import android.os.SystemClock;
import android.util.Log;

/**
 * 统计一次进入视频页的观看时长，暂停期间不计
 */
public class VideoSessionTracker {

    private static final String TAG = "VideoSessionTracker";

    private String entryInfo;
    private long watchTime;
    private long resumedAt;
    private boolean paused;

    public void init() {
        watchTime = 0;
        paused = false;
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void setEntryInfo(String entryInfo) {
        this.entryInfo = entryInfo;
    }

    public void setPaused(boolean paused) {
        // A repeated call with the same state is ignored, so a stretch is never counted twice.
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        long now = SystemClock.elapsedRealtime();
        if (paused) {
            // Only closed stretches are added. Example: init at 0, pause at 5000, resume at 8000
            // and pause at 10000 give 7000 ms.
            watchTime += now - resumedAt;
            Log.d(TAG, "entry = " + entryInfo + ", watch time = " + watchTime + "ms");
        } else {
            resumedAt = now;
        }
    }
}
