/*
 * One-time guide: shown on attach until the guide_shown flag is set in the douyin_video
 * preferences; a click dismisses it and sets the flag.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 首次进入时的"上滑查看更多"引导，点击后消失且不再出现
 */
public class DouYinGuideView extends TextView implements View.OnClickListener {

    private static final String PREFS = "douyin_video";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    public DouYinGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only ever shows here; once the flag is set, the view keeps the visibility it was given.
        if (!prefs().getBoolean(KEY_GUIDE_SHOWN, false)) {
            setVisibility(VISIBLE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismiss() {
        setVisibility(GONE);
        // Persisted, so later attaches, even after a restart, leave it hidden.
        prefs().edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
