/*
 * Volume bar: each setAudioPercent shows the view, redraws a white bar and restarts a timer that
 * hides it 1500 ms after the last call.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按音量键时在底部显示的音量条，停按一会儿后自动隐藏
 */
public class DouYinAudioView extends View {

    private static final long HIDE_DELAY = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float audioPercent;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public DouYinAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * @param percent 0 到 1 的音量比例
     */
    public void setAudioPercent(float percent) {
        // Clamped to 0..1, so 1.4 draws a full bar and -0.2 an empty one.
        audioPercent = Math.max(0f, Math.min(1f, percent));
        setVisibility(VISIBLE);
        invalidate();
        // Removing first keeps only one hide pending, so quick key presses keep the bar up.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending hide from running after the view has left the window.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills from the left: a width of 600 and 0.5 draw 300 px.
        canvas.drawRect(0, 0, getWidth() * audioPercent, getHeight(), paint);
    }
}
