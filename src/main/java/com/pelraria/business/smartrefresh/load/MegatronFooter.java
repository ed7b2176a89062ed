/*
 * Implements a load-more footer that shows a rotating icon and a text label inflated from a
 * layout, handling the refresh callbacks itself instead of forwarding them. It is built through
 * the wrapper's context constructor, so getView returns the footer itself and the spinner style is
 * fixed to Translate up front. noMoreData, set through setNoMoreData, hides both views through
 * updateLoadMoreView and makes onStateChanged ignore every state change until it is cleared.
 * Refreshing and None states also change the rebound duration of a parent SmartRefreshLayout.
 */
package com.pelraria.business.smartrefresh.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout;
import com.pelraria.business.smartrefresh.layout.api.RefreshFooter;
import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;
import com.pelraria.business.smartrefresh.layout.constant.SpinnerStyle;
import com.pelraria.business.smartrefresh.layout.internal.RefreshComponentWrapper;
import com.pelraria.lib.common.utils.EmptyChecks;

/**
 * 加载更多底部
 */
public class MegatronFooter extends RefreshComponentWrapper implements RefreshFooter {

    /**
     * Not assigned in this class, so kernel.requestDrawBackgroundFor receives 0 unless a subclass sets it.
     */
    protected int footerHeight;
    protected RefreshKernel kernel;
    /**
     * Set only through setNoMoreData; while true, onStateChanged returns early.
     */
    protected boolean noMoreData = false;
    /**
     * Returned by onFinish; nothing in this class changes it from 0.
     */
    protected int finishResult = 0;
    /**
     * 记载动画
     */
    private ImageView loadMoreIcon;
    private TextView loadMoreText;

    private RotateAnimation rotateAnimation;
    private String loadContent;

    public MegatronFooter(Context context) {
        this(context, null);
    }

    public MegatronFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Presetting the cache makes getSpinnerStyle return Translate without consulting layout
        // params.
        this.spinnerStyle = SpinnerStyle.Translate;
        View.inflate(context, R.layout.view_megatron_load_more_footer, this);
        this.loadMoreIcon = findViewById(R.id.iv_load_more);
        this.loadMoreText = findViewById(R.id.tv_load_more_content);
        // One full turn per second around the icon's center, repeating indefinitely.
        this.rotateAnimation = new RotateAnimation(0f, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotateAnimation.setDuration(1000);
        this.rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.rotateAnimation.setRepeatMode(Animation.RESTART);
        this.loadMoreIcon.setAnimation(rotateAnimation);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MegatronFooter);
        loadContent = a.getString(R.styleable.MegatronFooter_load_content);
        a.recycle();
        // An absent or empty load_content attribute keeps the text from the inflated layout.
        if (!TextUtils.isEmpty(loadContent)) {
            loadMoreText.setText(loadContent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Replaces the wrapper's version, so no background request is built from layout params; the
     * kernel is kept in a field.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        this.kernel = kernel;
        this.kernel.requestDrawBackgroundFor(this, this.footerHeight);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {
        // Forwards to onStartAnimator, which is empty here.
        this.onStartAnimator(layout, height, extendHeight);
    }

    /**
     * Restarts the rotation and reapplies the visibility rules for the current noMoreData flag
     * before reporting finishResult.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        this.rotateAnimation.start();
        updateLoadMoreView(this.noMoreData);
        return this.finishResult;
    }

    @Override
    @NonNull
    public View getView() {
        return super.getView();
    }

    @Override // 设置主题颜色
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    /**
     * 设置没有更多数据
     *
     * @param noMoreData 没有 更多数据
     * @return 是否成功
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Always returns true; the flag is applied to the views at once.
        this.noMoreData = noMoreData;
        updateLoadMoreView(this.noMoreData);
        return true;
    }

    /**
     * 更新下载内容
     *
     * @param noMoreData 没有更多数据
     */
    private void updateLoadMoreView(boolean noMoreData) {
        // Returns without changes when EmptyChecks reports the icon or the text view as empty.
        if (EmptyChecks.isEmpty(this.loadMoreIcon, this.loadMoreText)) {
            return;
        }
        if (noMoreData) { // 没有更多数据
            this.loadMoreIcon.setAnimation(null);
            this.loadMoreIcon.setVisibility(GONE);
            this.loadMoreText.setVisibility(GONE);
        } else {
            // The icon stays hidden here; onStateChanged shows it again on PullUpToLoad.
            this.loadMoreIcon.setAnimation(this.rotateAnimation);
            this.loadMoreIcon.setVisibility(GONE);
            this.loadMoreText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Does not call the wrapper's version, so no header or footer state mapping is applied.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case PullUpToLoad:
                this.loadMoreIcon.setVisibility(VISIBLE);
                break;
            case Refreshing:
                // Refreshing sets the parent's rebound duration to 600 and None sets it back to
                // 300.
                this.setReboundDuration(600);
                this.rotateAnimation.start();
                break;
            case None:
                this.setReboundDuration(300);
                this.loadMoreIcon.setVisibility(GONE);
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
}
