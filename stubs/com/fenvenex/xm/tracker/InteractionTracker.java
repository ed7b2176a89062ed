// Stand-in for the XM ad SDK's show/click tracker (com.fenvenex.xm.tracker.InteractionTracker).
package com.fenvenex.xm.tracker;

public interface InteractionTracker {
    void onShow();

    void onClick();
}
