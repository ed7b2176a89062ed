/*
 * Base for load-more footers: on each state change it may close a pending hint callback, then
 * records the new state. Closing happens only when the new state is None or LoadFinish, and the
 * callback is cleared afterwards. The footer tracks window attachment in its own flag from the
 * attach and detach callbacks, and tryDismissHint closes the hint only while detached. Most layout
 * callbacks are empty, so subclasses override only what they need; setSpinnerStyle returns the
 * subclass type through self() for chaining.
 */
package com.pelraria.business.smartrefresh.load.abs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.pelraria.business.app.base.view.LinearLayoutWrapper;
import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;
import com.pelraria.business.smartrefresh.layout.constant.SpinnerStyle;
import com.pelraria.business.smartrefresh.load.callback.OnHintCallBack;
import com.pelraria.business.smartrefresh.load.api.RefreshFooter;
import com.pelraria.business.smartrefresh.load.code.ResponseCode;

public abstract class AbsFooter<T extends AbsFooter> extends LinearLayoutWrapper implements RefreshFooter {

    protected SpinnerStyle spinnerStyle = SpinnerStyle.DEFAULT;

    protected final int footerHeight = 180;

    protected RefreshState refreshState = RefreshState.None;

    protected boolean noMoreData = false;
    /**
     * One-shot: it is cleared after onDismiss runs, so a callback is dismissed at most once.
     */
    private OnHintCallBack hintCallback;
    private boolean attachedToWindow = false;

    public AbsFooter(Context context) {
        this(context, null);
    }

    public AbsFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // The hint check uses the incoming state, before refreshState is replaced.
        dismissHint(newState);
        refreshState = newState;
    }

    @SuppressWarnings("unchecked")
    public T setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return self();
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    public void setOnHintCallBack(OnHintCallBack l) {
        hintCallback = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    public boolean isAttachedToWindow() {
        // Answers from this class's own flag, which the attach and detach overrides keep up to
        // date.
        return attachedToWindow;
    }

    public RefreshState getCurrentRefreshState() {
        return refreshState;
    }

    private boolean dismissHint(RefreshState state) {
        boolean success = false;
        // Only None or LoadFinish close the hint; any other state leaves the callback pending.
        if (RefreshState.None == state || RefreshState.LoadFinish == state) {
            if (hintCallback != null) {
                hintCallback.onDismiss();
                hintCallback = null;
                success = true;
            }
        }
        return success;
    }

    public boolean tryDismissHint() {
        // While attached this returns false and keeps the hint; only a detached footer dismisses
        // here.
        if (attachedToWindow) {
            return false;
        }
        return dismissHint(refreshState);
    }

    public boolean forceDismissHint() {
        // Skips the attachment check but still needs the stored state to be None or LoadFinish.
        return dismissHint(refreshState);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    protected T self() {
        // Unchecked cast; it is correct only when T is the concrete subclass itself.
        return (T) this;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onResponse(int count, ResponseCode code) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {}

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    public void onReleasing(float percent, int offset, int height, int bottomHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    public void onMoving(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

}
