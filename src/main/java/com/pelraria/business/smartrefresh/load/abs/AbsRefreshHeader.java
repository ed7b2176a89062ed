/*
 * Base for pull-to-refresh headers that turns layout state changes and response codes into
 * subclass callbacks. A state change first may dismiss a pending hint callback. On a real change
 * it then calls onStateStart and onStateEnd with the new state, and stores that state last.
 * initView builds subclass views through initViews and then loads the refreshing hint text.
 * showResponseHint maps a result count and ResponseCode to a string that the subclass shows as a
 * tip or a hint.
 */
package com.pelraria.business.smartrefresh.load.abs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.pelraria.business.R;
import com.pelraria.business.app.base.view.LinearLayoutWrapper;
import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;
import com.pelraria.business.smartrefresh.layout.constant.SpinnerStyle;
import com.pelraria.business.smartrefresh.load.callback.OnHintCallBack;
import com.pelraria.business.smartrefresh.load.api.RefreshHeader;
import com.pelraria.business.smartrefresh.load.code.ResponseCode;
import com.pelraria.lib.common.utils.EmptyChecks;

public abstract class AbsRefreshHeader<T extends AbsRefreshHeader> extends LinearLayoutWrapper implements RefreshHeader {

    private static final String TAG = AbsRefreshHeader.class.getSimpleName();

    protected SpinnerStyle spinnerStyle = SpinnerStyle.DEFAULT;
    // 刷新状态
    protected RefreshState refreshState = RefreshState.None;
    // 提示文字
    protected CharSequence hintText;

    /**
     * Protected so subclasses can read it; the attach and detach overrides keep it current.
     */
    protected boolean attachedToWindow = false;

    /**
     * One-shot: it is cleared after onDismiss runs, so each registered callback is dismissed at
     * most once.
     */
    private OnHintCallBack hintCallback;

    public AbsRefreshHeader(Context context) {
        this(context, null);
    }

    public AbsRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Builds the subclass views with initViews, then sets the loading hint text.
     */
    @Override
    protected void initView() {
        initViews();
        // hintText is set only after initViews, so it is still null while subclass views are being
        // built.
        setLoadingHint();
    }

    protected abstract void initViews();

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        dismissHint(newState);
        // A repeated state triggers neither subclass hook, but dismissHint above still runs for
        // it.
        if (refreshState != newState) {
            onStateStart(newState);
            // Both hooks get the new state, one right after the other; the old state is never
            // passed on.
            onStateEnd(newState);
        }
        refreshState = newState;
    }

    protected abstract void onStateStart(RefreshState state);

    protected abstract void onStateEnd(RefreshState state);

    protected void setLoadingHint() {
        // If the context check reports empty, hintText keeps its previous value.
        if (EmptyChecks.isEmpty(context)) {
            return;
        }
        hintText = context.getString(R.string.shdsn_header_hint_loading_refreshing);
    }

    @SuppressWarnings("unchecked")
    public T setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return self();
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return this.spinnerStyle;
    }

    public void setOnHintCallBack(OnHintCallBack l) {
        hintCallback = l;
    }

    protected void showResponseHint(int count, ResponseCode code) {
        if (EmptyChecks.isEmpty(context)) {
            return;
        }
        // code must not be null, since a switch on null throws NullPointerException; any unlisted
        // code shows nothing.
        switch (code) {
            case SUCCESS:
                // Success with a count of zero or less shows the no-update tip; otherwise the
                // count goes into the prompt as a string, e.g. 5 becomes "5".
                if (count <= 0) {
                    showTip(context.getString(R.string.shdsn_no_update_now));
                } else {
                    showTip(String.format(context.getString(R.string.shdsn_refresh_prom), count + ""));
                }
                break;
            case NO_NET:
                // Failure codes go through showHint, while success results go through showTip.
                showHint(context.getString(R.string.shdsn_no_net_hint));
                break;
            case ERROR:
                showHint(context.getString(R.string.shdsn_footer_hint_load_error));
                break;
            case TIME_OUT:
                showHint(context.getString(R.string.shdsn_net_timeout_hint));
                break;
        }
    }

    protected abstract void showTip(String txt);

    protected abstract void showHint(String txt);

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
        return attachedToWindow;
    }

    public RefreshState getCurrentRefreshState() {
        return refreshState;
    }

    public boolean dismissHint(RefreshState state) {
        boolean success = false;
        // Only None or RefreshFinish close the hint; the footer base checks LoadFinish instead.
        if (RefreshState.None == state || RefreshState.RefreshFinish == state) {
            if (hintCallback != null) {
                hintCallback.onDismiss();
                hintCallback = null;
                success = true;
            }
        }
        return success;
    }

    public boolean dismissHintIfDetached() {
        // While attached this returns false and keeps the hint; only a detached header dismisses
        // here.
        if (attachedToWindow) {
            return false;
        }
        return dismissHint(refreshState);
    }

    public boolean forceDismissHint() {
        // Skips the attachment check but still needs the stored state to be None or RefreshFinish.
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
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {}

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

}
