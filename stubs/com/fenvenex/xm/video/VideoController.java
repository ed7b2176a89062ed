// Stand-in for the XM ad SDK's video ad controller (com.fenvenex.xm.video.VideoController): the play state of one video ad.
package com.fenvenex.xm.video;

import com.fenvenex.xm.base.AdInfo;

public class VideoController {
    private final AdInfo adInfo;
    private final Listener listener;
    private boolean playing;

    public VideoController(AdInfo adInfo, Listener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            if (listener != null) {
                listener.onPlayStateChanged(playing);
            }
        }
    }

    public interface Listener {
        void onPlayStateChanged(boolean playing);
    }
}
