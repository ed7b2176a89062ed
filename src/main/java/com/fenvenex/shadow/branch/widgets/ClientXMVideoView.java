/*
 * A FrameLayout that, when constructed, adds one VideoView sized to match it in both directions,
 * and can be passed wherever a VideoPlayer is expected.
 */
package com.fenvenex.shadow.branch.widgets;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenvenex.shadow.base.VideoPlayer;

/**
 * XM广告视频播放器
 */
public class ClientXMVideoView extends FrameLayout implements VideoPlayer {
    public ClientXMVideoView(Context context) {
        super(context);
        addView(new VideoView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
