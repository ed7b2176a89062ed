/*
 * Implements a pull-to-refresh header that plays a frame animation on an inflated music icon while
 * refreshing and stops it on its first frame when the refresh finishes. It is built through the
 * wrapper's context constructor, so it handles every callback itself and getView returns the
 * header. onMeasure fixes default paddings and the tallest child height on the first pass, then
 * sets the vertical padding from the height spec it is given. Refreshing and None states also
 * change the rebound duration of a parent SmartRefreshLayout.
 */
package com.pelraria.business.smartrefresh.load;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.pelraria.business.R;
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout;
import com.pelraria.business.smartrefresh.layout.api.RefreshHeader;
import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;
import com.pelraria.business.smartrefresh.layout.constant.SpinnerStyle;
import com.pelraria.business.smartrefresh.layout.util.DensityUtil;
import com.pelraria.business.smartrefresh.layout.internal.RefreshComponentWrapper;
import com.pelraria.lib.common.utils.EmptyChecks;

/**
 * 音乐刷新
 */
public class MusicRefreshHeader extends RefreshComponentWrapper implements RefreshHeader {

    /**
     * Not assigned in this class, so kernel.requestDrawBackgroundFor receives 0 unless a subclass sets it.
     */
    protected int headerHeight;
    protected RefreshKernel kernel;
    /**
     * Returned by onFinish; 0 unless setFinishDuration changes it.
     */
    protected int finishDuration = 0;
    /**
     * The initial 20 is replaced on the first measure by the view's actual padding in pixels, or
     * by 20dp when that padding is 0.
     */
    protected int defaultPaddingTop = 20;
    protected int defaultPaddingBottom = 20;
    /**
     * Tallest child's measured height, recorded after the first measure; while it stays 0 the
     * first-pass setup in onMeasure runs again.
     */
    protected int contentHeight = 0;

    private ImageView musicIcon;
    private AnimationDrawable animationDrawable; // 帧动画

    public MusicRefreshHeader(Context context) {
        this(context, null);
    }

    public MusicRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.spinnerStyle = SpinnerStyle.Translate;
        View.inflate(context, R.layout.view_music_refresh_header, this);
        this.musicIcon = findViewById(R.id.iv_music_refreshing);
        initAnimationDrawable();
    }

    /**
     * 初始化帧动画
     */
    private void initAnimationDrawable() {
        // If the icon's drawable is not an AnimationDrawable, animationDrawable stays null.
        Drawable drawable = this.musicIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            this.animationDrawable = (AnimationDrawable) drawable;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First pass only: a top or bottom padding of 0 is replaced by DensityUtil.dp2px(20f).
        // Clipping is disabled so children can draw into the padding.
        if (contentHeight == 0) {
            defaultPaddingTop = getPaddingTop();
            defaultPaddingBottom = getPaddingBottom();
            if (defaultPaddingTop == 0 || defaultPaddingBottom == 0) {
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                defaultPaddingTop = defaultPaddingTop == 0 ? DensityUtil.dp2px(20f) : defaultPaddingTop;
                defaultPaddingBottom = defaultPaddingBottom == 0 ? DensityUtil.dp2px(20f) : defaultPaddingBottom;
                setPadding(paddingLeft, defaultPaddingTop, paddingRight, defaultPaddingBottom);
            }
            setClipToPadding(false);
        }
        // With an exact height, padding is split evenly from the difference to contentHeight; e.g.
        // a spec of 100 with contentHeight 140 gives (100 - 140) / 2 = -20 top and bottom, while a
        // spec at least as tall as the content clears the vertical padding. On the first pass
        // contentHeight is still 0, so an exact spec clears it.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            int sh = View.MeasureSpec.getSize(heightMeasureSpec);
            if (sh < contentHeight) {
                int padding = (sh - contentHeight) / 2;
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            } else {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
            }
        } else {
            // Without an exact height, the defaults captured on the first pass are restored.
            setPadding(getPaddingLeft(), defaultPaddingTop, getPaddingRight(), defaultPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read only after super.onMeasure so the children have sizes; later passes keep the first
        // value.
        if (contentHeight == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int height = getChildAt(i).getMeasuredHeight();
                if (contentHeight < height) {
                    contentHeight = height;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Replaces the wrapper's background request based on layout params; the kernel is kept in
        // a field.
        this.kernel = kernel;
        this.kernel.requestDrawBackgroundFor(this, this.headerHeight);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {
        this.onStartAnimator(layout, height, extendHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Stops the frame animation before reporting finishDuration to the layout.
        stopAnimation();
        return this.finishDuration;
    }

    /**
     * Overwrites the cache that getSpinnerStyle returns first; returns this for chaining.
     */
    public MusicRefreshHeader setSpinnerStyle(SpinnerStyle mode) {
        this.spinnerStyle = mode;
        return this;
    }

    public MusicRefreshHeader setFinishDuration(int delay) {
        this.finishDuration = delay;
        return this;
    }

    @Override // 设置主题颜色
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @NonNull
    @Override
    public View getView() { // 真实的视图就是自己，不能返回null
        return super.getView();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only Refreshing starts the animation, and the only stop in this class is in onFinish, so
        // it keeps running through the states in between.
        switch (newState) {
            case Refreshing:
                this.setReboundDuration(600);
                startAnimation();
                break;
            case None:
                this.setReboundDuration(300);
                break;
            default:
                break;
        }
    }

    /**
     * 设置回弹时间
     *
     * @param duration 时间
     */
    private void setReboundDuration(int duration) {
        // Only a direct SmartRefreshLayout parent is changed; any other or missing parent leaves
        // the call without effect.
        ViewParent parent = getParent();
        if (EmptyChecks.isEmpty(parent)) {
            return;
        }
        if (!(parent instanceof SmartRefreshLayout)) {
            return;
        }
        ((SmartRefreshLayout) parent).setReboundDuration(duration);
    }

    /**
     * 启动帧动画
     */
    private void startAnimation() {
        if (EmptyChecks.isEmpty(this.animationDrawable)) {
            return;
        }
        if (this.animationDrawable.isRunning()) {
            return;
        }
        this.animationDrawable.start();
    }

    /**
     * 停止帧动画
     */
    private void stopAnimation() {
        if (EmptyChecks.isEmpty(this.animationDrawable)) {
            return;
        }
        this.animationDrawable.stop();
        // Selecting frame 0 leaves the icon on its first frame for the next pull.
        this.animationDrawable.selectDrawable(0);
    }
}
