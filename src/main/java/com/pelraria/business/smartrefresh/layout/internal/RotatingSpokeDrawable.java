/*
 * Draws a spinner of twelve capsule-shaped spokes around the center of the bounds and animates it
 * by rotating the whole set in 30-degree steps. A ValueAnimator drives angle through
 * onAnimationUpdate, which invalidates the drawable so draw repaints. start registers this
 * drawable as update listener and stop removes all listeners and cancels. The spoke path is
 * rebuilt only when the bounds size changes.
 */
package com.pelraria.business.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;

/**
 * 旋转加载动画
 */
public class RotatingSpokeDrawable extends SolidPaintDrawable implements ValueAnimator.AnimatorUpdateListener, Animatable {

    /**
     * Size the cached spokePath was built for; starting at 0 makes the first draw with non-empty
     * bounds build the path.
     */
    protected int lastWidth = 0;
    protected int lastHeight = 0;

    protected Path spokePath;
    protected int angle = 0;
    protected ValueAnimator animator;

    public RotatingSpokeDrawable() {
        spokePath = new Path();
        // Counts from 30 to 3600 over 10 seconds with linear timing and restarts forever, roughly
        // ten turns, about one per second.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the value to a multiple of 30, e.g. 59 becomes 30 and 60 stays
        // 60, so the spinner jumps a spoke at a time instead of turning smoothly.
        angle = (Integer) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width(), height = bounds.height();
        // Spoke radius scales with width, at least 1px; a 44px-wide bounds gives length 2, so the
        // bar and its round caps span x 32 to 44.
        float length = Math.max(1f, width / 22f);

        if (lastWidth != width || lastHeight != height) {
            spokePath.reset();
            spokePath.addCircle(width - length, height / 2f, length, Path.Direction.CW);
            spokePath.addRect(width - length * 5, height / 2f - length, width - length, height / 2f + length, Path.Direction.CW);
            spokePath.addCircle(width - length * 5, height / 2f, length, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();
        canvas.rotate(angle, width / 2f, height / 2f);
        // Each spoke is turned a further 30 degrees before drawing so the twelve cover the circle;
        // alpha starts at 85 and rises by 17 per spoke, giving the fading tail.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha((i + 5) * 17);
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public void start() {
        // The running check keeps repeated start calls from adding the listener twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }


    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
