/*
 * Hint that shows on attach when the media stream volume is 0 and hides on click; nothing is
 * stored, so it can show again on the next attach.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 媒体音量为 0 时提示"音量过低"，点击后消失
 */
public class DouYinLowerVoiceView extends TextView implements View.OnClickListener {

    public DouYinLowerVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked once per attach, not when the volume changes later; a missing audio service
        // shows nothing.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            setVisibility(VISIBLE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
