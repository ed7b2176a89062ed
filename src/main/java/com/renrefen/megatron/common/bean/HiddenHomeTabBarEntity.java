/*
 * Both values are set in the constructor and only getters follow, so a request cannot change after
 * creation.
 */
package com.renrefen.megatron.common.bean;

/**
 * A request to hide or show the bottom tab bar after a delay in ms.
 */
public class HiddenHomeTabBarEntity {
    private boolean hidden;
    /**
     * Passed through as given; zero or negative values are not rejected here.
     */
    private long delay;

    public HiddenHomeTabBarEntity(boolean hidden, long delay) {
        this.hidden = hidden;
        this.delay = delay;
    }

    public boolean isHidden() { return hidden; }
    public long getDelay() { return delay; }
}
