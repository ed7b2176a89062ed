/*
 * Plays one page's video in a VideoView centred inside a DouYinViewDragLayout. bind resets
 * playback and drag state when the entity changes, and play sets the URI once per bind before
 * starting. playRequested records whether the host still wants this page playing, so the drag,
 * network and resume callbacks restart only video that is wanted. onPrepared keeps the MediaPlayer
 * so volume can be set, and onError only marks the page failed so that onNetworkChanged can reload
 * it.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;

/**
 * 抖音视频的一页：循环播放本页视频，可静音、可向右拖动关闭，断网出错后在网络恢复时重试
 */
public class DouYinVideoPageView extends FrameLayout implements VideoPlayable,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private final DouYinViewDragLayout dragLayout;
    private final VideoView videoView;
    private DouYinVideoEntity entity;
    private MediaPlayer mediaPlayer;
    private boolean uriSet;
    private boolean muted;
    /**
     * 已被选中要求播放（未被暂停）
     */
    private boolean playRequested;
    private boolean wasPlaying;
    /**
     * Set when a drag pauses the VideoView directly. pause() is not used there, so playRequested
     * stays true for onDragReleased.
     */
    private boolean playingBeforeDrag;
    private boolean failed;

    public DouYinVideoPageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        dragLayout = new DouYinViewDragLayout(context);
        dragLayout.setBackgroundColor(Color.BLACK);
        addView(dragLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        dragLayout.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * 绑定本页的视频；同一条重复绑定（列表刷新）不打断播放
     */
    public void bind(DouYinVideoEntity entity, DouYinViewDragLayout.OnDragListener dragListener) {
        dragLayout.setOnDragListener(dragListener);
        // For the same object only the listener above changes, and playback and drag position are
        // kept.
        if (this.entity == entity) {
            return;
        }
        // Stops the old playback and clears uriSet, so the new URL loads on the next play. The
        // drag layout is then reset in case this view was dragged away for an earlier entity.
        release();
        this.entity = entity;
        dragLayout.setVisibility(VISIBLE);
        dragLayout.setCanDrag(true);
        dragLayout.setTranslationX(0);
    }

    @Override
    public void play(String direction) {
        playRequested = true;
        if (!uriSet) {
            videoView.setVideoURI(Uri.parse(entity.getUrl()));
            uriSet = true;
        }
        // VideoView holds this start until the source is prepared, so it also works right after
        // the URI is set.
        videoView.start();
    }

    @Override
    public void pause() {
        playRequested = false;
        videoView.pause();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void onHostResume() {
        if (wasPlaying) {
            wasPlaying = false;
            play(null);
        }
    }

    @Override
    public void onHostPause() {
        wasPlaying = isPlaying();
        pause();
    }

    public boolean wasPlayingBeforePause() {
        return wasPlaying;
    }

    @Override
    public void release() {
        playRequested = false;
        failed = false;
        uriSet = false;
        // Dropped before stopPlayback releases the player, so applyVolume cannot reach a released
        // MediaPlayer.
        mediaPlayer = null;
        videoView.stopPlayback();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 拖动中途按返回：弹回原位并消费返回键
     */
    public boolean onBackPressed() {
        return dragLayout.settle();
    }

    public void onDragStarted() {
        playingBeforeDrag = isPlaying();
        if (playingBeforeDrag) {
            videoView.pause();
        }
    }

    /**
     * 拖得越远，页面底色越透，露出下层
     */
    public void onDragMoved() {
        // At least 1 so an unmeasured view does not divide by zero. For example, width 1080 and
        // translation 540 give ratio 0.5 and alpha 127.
        int width = Math.max(1, getWidth());
        float ratio = Math.min(1f, dragLayout.getTranslationX() / width);
        getBackground().setAlpha((int) (255 * (1 - ratio)));
    }

    public void onDragReleased() {
        getBackground().setAlpha(255);
        if (playingBeforeDrag && playRequested) {
            videoView.start();
        }
        playingBeforeDrag = false;
    }

    public void onWifiConnected() {
        if (playRequested && !isPlaying()) {
            videoView.start();
        }
    }

    /**
     * 出错后网络变化时，重新加载本页视频
     */
    public void onNetworkChanged() {
        if (failed && playRequested) {
            // release clears playRequested and failed, so play must come after it to request the
            // video again and load the URI afresh.
            release();
            play(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // VideoView has no volume setter, so the player is kept here. A mute set before
        // preparation takes effect at this point.
        mediaPlayer = mp;
        mp.setLooping(true);
        applyVolume();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        failed = true;
        return true;
    }
}
