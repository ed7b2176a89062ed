/*
 * Implements a load-more footer on the AbsFooter base with a text hint and a progress bar,
 * switching their text and visibility per refresh state. initView builds the layout and leaves the
 * footer invisible until onInitialized shows the pull-up hint. The inherited noMoreData flag, set
 * by setNoMoreData, freezes the views against later state changes. onLoadResult turns a response
 * code and item count into a final message.
 */
package com.pelraria.business.smartrefresh.load;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;
import com.pelraria.business.smartrefresh.load.abs.AbsFooter;
import com.pelraria.business.smartrefresh.load.code.ResponseCode;
import com.pelraria.business.utils.DpUtils;

public class NormalFooter extends AbsFooter<NormalFooter> {

    private static final String TAG = "NormalFooter";

    private ProgressBar progressBar;
    private TextView hintText;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;

    public NormalFooter(Context context) {
        super(context);
    }

    public NormalFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp on all sides around the centered horizontal row.
        int padding = DpUtils.dpToPx(12);
        setPadding(padding, padding, padding, padding);

        // Width fills the parent; the WRAP_CONTENT height is then replaced by a fixed 90dp.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.height = DpUtils.dpToPx(90);
        setLayoutParams(layoutParams);

        LayoutInflater.from(context).inflate(R.layout.mlv_footer, this);

        progressBar = findViewById(R.id.footer_progressbar);
        hintText = findViewById(R.id.footer_hint_text);

        // A half turn up and its reverse, 180 ms each, held at their end position by setFillAfter.
        flipUpAnimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setDuration(180);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(180);
        flipDownAnimation.setFillAfter(true);
        // Hidden until onInitialized calls showPullUpHint.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        super.onInitialized(kernel, height, extendHeight);
        showPullUpHint(); // 显示上拉提示
    }

    /**
     * Left empty without calling super, so drag progress never changes the views.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    @NonNull
    public View getView() {
        // resetState is empty, so this only returns the footer itself.
        resetState();
        return this;
    }

    public void showPullUpHint() {
        hintText.setText("上拉加载更多");
        setVisibility(VISIBLE);
        hintText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    // refreshState变化后调用
    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // The base handler runs first, even while noMoreData is set.
        super.onStateChanged(layout, oldState, newState);
        // noMoreData holds the last setNoMoreData value. While it is true, state changes leave the views
        // untouched.
        if (noMoreData) {
            return;
        }
        // Every state that gets past the flag shows the hint; states without a case leave the text
        // and the progress bar as they are.
        hintText.setVisibility(VISIBLE);
        switch (newState) {
            case PullUpToLoad:
                hintText.setText(R.string.shdsn_pull_up_load_more);
                progressBar.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                hintText.setText(R.string.shdsn_footer_hint_load_ready);
                break;
            case None:
                progressBar.setVisibility(VISIBLE);
                hintText.setText(R.string.shdsn_pull_up_load_more);
                progressBar.setVisibility(GONE);
                break;
            case Loading:
            // Loading and LoadReleased share the loading text with a visible progress bar.
            case LoadReleased:
                hintText.setText(R.string.shdsn_header_hint_loading);
                progressBar.setVisibility(VISIBLE);
                break;
            case LoadFinish:
                progressBar.setVisibility(GONE);
                break;

            case Refreshing:
                hintText.setText(R.string.shdsn_header_hint_refresh_loading);
                progressBar.setVisibility(GONE);
                break;
        }
    }

    private void resetState() {
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is stored before the null check, so onStateChanged honors it even when the
        // views are not built yet and false is returned.
        this.noMoreData = noMoreData;

        if (null == hintText) {
            return false;
        }

        // 没有 更多数据 刷新操作
        if (noMoreData) {
            // The no-data text is set but the hint is made INVISIBLE, so neither text nor progress
            // shows; clearing the flag leaves the views alone until the next state change.
            hintText.setText(R.string.shdsn_load_more_no_data);
            progressBar.setVisibility(GONE);
            hintText.setVisibility(INVISIBLE);
        }
        return true;
    }

    @Override
    public void onLoadResult(int total, ResponseCode code) { // 加载结果
        // The base handler runs first; codes without a case below get only that.
        super.onLoadResult(total, code);
        switch (code) {
            case SUCCESS:
                progressBar.setVisibility(GONE);
                // E.g. total 15 puts "15" into the shdsn_refresh_prom format; a zero or negative
                // count shows the no-data text instead.
                if (total <= 0) {
                    hintText.setText(R.string.shdsn_load_more_no_data);
                } else {
                    hintText.setText(String.format(context.getString(R.string.shdsn_refresh_prom), total + ""));
                }
                break;
            case ERROR:
                progressBar.setVisibility(GONE);
                hintText.setText(context.getString(R.string.shdsn_footer_hint_load_error));
                break;
            case NO_NET:
                progressBar.setVisibility(GONE);
                hintText.setText(context.getString(R.string.shdsn_no_net_hint));
                break;
            case TIME_OUT:
                progressBar.setVisibility(GONE);
                hintText.setText(context.getString(R.string.shdsn_net_timeout_hint));
                break;
        }
    }
}
