/*
 * Each state carries header and footer flags, and toHeader and toFooter map between the paired
 * header and footer versions of a state by shifting the ordinal by one.
 */
package com.pelraria.business.smartrefresh.layout.constant;

/**
 * 刷新状态。每个头部状态紧挨在它对应的底部状态之前。
 */
public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false), PullUpToLoad(false, true),
    ReleaseToRefresh(true, false), ReleaseToLoad(false, true),
    RefreshReleased(true, false), LoadReleased(false, true),
    Refreshing(true, false), Loading(false, true),
    RefreshFinish(true, false), LoadFinish(false, true);

    public final boolean isHeader;
    public final boolean isFooter;

    RefreshState(boolean header, boolean footer) {
        this.isHeader = header;
        this.isFooter = footer;
    }

    /**
     * 底部状态换成对应的头部状态，其它原样返回
     */
    public RefreshState toHeader() {
        // Example: Loading has ordinal 8, so it maps to ordinal 7, Refreshing; None has neither
        // flag and comes back as itself.
        return isFooter ? values()[ordinal() - 1] : this;
    }

    /**
     * 头部状态换成对应的底部状态，其它原样返回
     */
    public RefreshState toFooter() {
        // Inserting or reordering constants breaks this one-step pairing without any error.
        return isHeader ? values()[ordinal() + 1] : this;
    }
}
