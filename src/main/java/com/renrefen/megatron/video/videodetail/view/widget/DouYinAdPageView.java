/*
 * Ad page holding one rendered material. bind renders it, play and pause drive it, host pause and
 * resume restore the earlier state, and release clears the page for reuse.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MaterialDisplayOptions;
import com.fenvenex.shadow.mediation.source.Material;
import com.fenvenex.shadow.mediation.source.VideoNativeMaterial;

/**
 * 抖音视频列表中的广告页：展示广告素材，视频广告随翻页播放、暂停
 */
public class DouYinAdPageView extends FrameLayout implements VideoPlayable {

    private final BaseMaterialView materialView;
    private Material material;
    private boolean playing;
    private boolean wasPlaying;

    public DouYinAdPageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        materialView = new BaseMaterialView(context);
        addView(materialView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(Object adMaterial, Activity activity) {
        // Rebinding the same material skips a second render; after release material is null, so
        // the next bind renders again.
        if (material == adMaterial) {
            return;
        }
        // adMaterial must be a Material; the adapter sends only ad entities here.
        material = (Material) adMaterial;
        MaterialDisplayOptions options = new MaterialDisplayOptions();
        options.activity = activity;
        material.render(materialView, options, null);
    }

    @Override
    public void play(String direction) {
        playing = true;
        // Only video material resumes; direction is ignored, and other kinds just count as
        // playing.
        if (material instanceof VideoNativeMaterial) {
            ((VideoNativeMaterial) material).resumeVideo();
        }
    }

    @Override
    public void pause() {
        playing = false;
        if (material != null) {
            material.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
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
        // Remembers whether it was playing, so onHostResume restarts only a page that was already
        // playing.
        wasPlaying = playing;
        pause();
    }

    /**
     * 页面被回收：停下并清空，素材仍留在列表项里，再次绑定时重新展示
     */
    @Override
    public void release() {
        pause();
        materialView.clear();
        material = null;
    }
}
