/*
 * Handles taps on the no-video overlay by recording the click through TrackMethodHook and asking
 * the owning fragment to remove that overlay and start a refresh.
 */
package com.renrefen.megatron.video.videodetail.view.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.prefaceio.tracker.TrackMethodHook;

final class NoVideoLayoutClickListener implements View.OnClickListener {

    private final DouYinVideoFragment fragment;
    private final ConstraintLayout layout;

    NoVideoLayoutClickListener(DouYinVideoFragment fragment, ConstraintLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        fragment.removeNoVideoLayout(layout, v);
    }

}
