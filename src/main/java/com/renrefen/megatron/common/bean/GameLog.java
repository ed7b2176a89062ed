/*
 * A mutable holder with plain getters and setters and no logic linking the two totals.
 * Serializable lets MusicMediaSource write it into its Parcel with writeSerializable.
 */
package com.renrefen.megatron.common.bean;

import java.io.Serializable;

/**
 * Play time of one item, kept for play reports: the total played so far and the total at the
 * last report, both in ms.
 */
public class GameLog implements Serializable {
    private long totalPlayTime;
    private long lastPausePlayTime;

    public long getTotalPlayTime() { return totalPlayTime; }
    public void setTotalPlayTime(long totalPlayTime) { this.totalPlayTime = totalPlayTime; }
    public long getLastPausePlayTime() { return lastPausePlayTime; }
    public void setLastPausePlayTime(long lastPausePlayTime) { this.lastPausePlayTime = lastPausePlayTime; }
}
