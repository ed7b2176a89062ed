package com.fenvenex.shadow.branch.widgets;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenvenex.shadow.base.VideoPlayer;

/**
 * XM广告视频播放器
 */
public class ClientXMVideoView extends FrameLayout implements VideoPlayer {
    private final VideoView videoView;

    public ClientXMVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void resume() {
        videoView.start();
    }

    @Override
    public void release() {
        videoView.stopPlayback();
    }
}
