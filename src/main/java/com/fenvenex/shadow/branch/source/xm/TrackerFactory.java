/*
 * Builds an InteractionTracker that forwards XM show and click events to the listener of the given
 * native material, passing the material itself.
 */
package com.fenvenex.shadow.branch.source.xm;

import com.fenvenex.shadow.mediation.api.MaterialListener;
import com.fenvenex.shadow.mediation.source.BaseNativeMaterial;
import com.fenvenex.xm.tracker.InteractionTracker;

/**
 * XM广告的展示、点击上报给素材的监听
 */
public class TrackerFactory {

    public static InteractionTracker create(final BaseNativeMaterial material) {
        return new InteractionTracker() {
            @Override
            public void onShow() {
                // The listener is looked up at each event, not when the tracker is made, so one
                // set later still gets events; a null listener is skipped.
                MaterialListener listener = material.getMaterialListener();
                if (listener != null) {
                    listener.onShow(material);
                }
            }

            @Override
            public void onClick() {
                MaterialListener listener = material.getMaterialListener();
                if (listener != null) {
                    listener.onClick(material);
                }
            }
        };
    }
}
