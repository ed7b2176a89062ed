/*
 * Adapts an arbitrary View into a refresh header or footer by forwarding each RefreshComponent
 * callback to the wrapped view when that view is itself a RefreshComponent, and otherwise
 * answering with defaults. The two-argument constructor stores the view and the optional
 * component. Subclasses built through the context constructor have neither, so getView returns the
 * wrapper itself and every forward is skipped. The guard wrappedComponent != this keeps a wrapper
 * that holds itself from recursing into its own methods. Spinner style is resolved lazily and
 * cached in spinnerStyle, and state changes are mapped between header and footer states before
 * being forwarded.
 */
package com.pelraria.business.smartrefresh.layout.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout;
import com.pelraria.business.smartrefresh.layout.api.RefreshComponent;
import com.pelraria.business.smartrefresh.layout.api.RefreshFooter;
import com.pelraria.business.smartrefresh.layout.api.RefreshHeader;
import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.marker.FooterMarker;
import com.pelraria.business.smartrefresh.layout.marker.HeaderMarker;
import com.pelraria.business.smartrefresh.layout.listener.RefreshStateListener;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;
import com.pelraria.business.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 刷新组件包装
 */
public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshComponent {
    /**
     * View reported by getView; null when built through the context constructor, in which case
     * getView falls back to this.
     */
    protected View wrappedView;
    /**
     * Receiver of forwarded callbacks; null when the wrapped view does not implement
     * RefreshComponent, which turns every forward into a no-op.
     */
    protected RefreshComponent wrappedComponent;
    /**
     * Cache for getSpinnerStyle; a subclass that presets it makes resolution stop at the first
     * step.
     */
    protected SpinnerStyle spinnerStyle;
    /**
     * 构造
     *
     * @param wrapped 被包装的刷新组件
     */
    protected RefreshComponentWrapper(@NonNull View wrapped) {
        // Uses the view as its own component when it implements RefreshComponent, otherwise wraps
        // it as a plain view with no callbacks.
        this(wrapped, wrapped instanceof RefreshComponent ? (RefreshComponent) wrapped : null);
    }

    /**
     * 构造
     *
     * @param wrapped   被包装的刷新组件
     * @param component 被包装的刷新组件
     */
    protected RefreshComponentWrapper(@NonNull View wrapped, @Nullable RefreshComponent component) {
        // The wrapper takes the wrapped view's context and applies no XML attributes or default
        // style.
        super(wrapped.getContext(), null, 0);
        wrappedView = wrapped;
        wrappedComponent = component;
        // A vertical flip happens only when the wrapper's marker matches the wrapped type and the
        // wrapped style is SpinnerStyle.MatchLayout. The instanceof checks also prove component is non-null
        // here.
        if (this instanceof HeaderMarker && wrappedComponent instanceof RefreshHeader && wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            component.getView().setScaleY(-1); // 翻转Header
        } else if (this instanceof FooterMarker && wrappedComponent instanceof RefreshFooter && wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            component.getView().setScaleY(-1); // 翻转Footer
        }
    }

    /**
     * Leaves wrappedView and wrappedComponent null, so the subclass itself is the visible view and
     * no callback is forwarded.
     */
    protected RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Beyond the superclass check, any RefreshComponent whose getView returns the same instance as
     * this wrapper's getView counts as equal, which lets a wrapper match the component it wraps.
     */
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        } else if (obj instanceof RefreshComponent) {
            return getView() == ((RefreshComponent) obj).getView();
        }
        return false;
    }

    /**
     * Returns false when there is no distinct component to ask.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return wrappedComponent != null && wrappedComponent != this // 被包装的组件是一个标准有效组件
                && wrappedComponent.isSupportHorizontalDrag();
    }

    /**
     * Only a wrapped RefreshFooter can accept the flag; for any other or missing component the
     * call returns false and nothing is stored.
     */
    @SuppressLint("RestrictedApi")
    public boolean setNoMoreData(boolean noMoreData) {
        return (wrappedComponent instanceof RefreshFooter) // 是 RefreshFooter 刷新尾巴组件
                && ((RefreshFooter) wrappedComponent).setNoMoreData(noMoreData);
    }

    @Override
    @NonNull // 获取真实视图
    public View getView() {
        return wrappedView == null ? this : wrappedView;
    }


    /**
     * Returns 0 when there is no component to delegate to; otherwise the component's own result is
     * passed through unchanged.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.onFinish(layout, success);
        }
        return 0;
    }

    /**
     * Colors are dropped silently when there is no component.
     */
    @Override // 设置主题颜色
    public void setPrimaryColors(@ColorInt int... colors) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }

    @NonNull
    @Override // 变换方式
    public SpinnerStyle getSpinnerStyle() {
        // Resolution order: cached value, wrapped component, SmartRefreshLayout params, height
        // rule, then SpinnerStyle.Translate.
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        if (wrappedComponent != null && wrappedComponent != this) {
            // The wrapped component's style is returned without being cached, so the component is
            // asked again on each call.
            return wrappedComponent.getSpinnerStyle();
        }
        if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                // Writes the cache even when the params hold null; the null check below then lets
                // resolution continue.
                spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                if (spinnerStyle != null) {
                    return spinnerStyle;
                }
            }
            // A height of 0 or MATCH_PARENT selects the first entry of SpinnerStyle.values whose scale flag
            // is set, and caches it.
            if (lp != null && (lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT)) {
                // The loop variable shadows the field, so the cache is written through
                // this.spinnerStyle.
                for (SpinnerStyle spinnerStyle : SpinnerStyle.values) {
                    if (spinnerStyle.scale) {
                        return this.spinnerStyle = spinnerStyle;
                    }
                }
            }
        }
        // Caching Translate means later changes to the wrapped view's layout params no longer
        // affect the result.
        return spinnerStyle = SpinnerStyle.Translate;
    }


    //<editor-fold desc="CallBack 回调函数，用于监听视图状态改变">

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Each callback in this block forwards only to a distinct wrapped component and otherwise
        // does nothing.
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onReleased(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onInitialized(kernel, height, maxDragHeight);
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                SmartRefreshLayout.LayoutParams slp = (SmartRefreshLayout.LayoutParams) lp;
                kernel.requestDrawBackgroundFor(this, slp.backgroundColor);
            }
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onHorizontalDrag(percent, offset, height);
        }
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    /**
     * @see RefreshStateListener#onStateChanged 状态改变
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (wrappedComponent != null && wrappedComponent != this) {
            // A header wrapper around a header component maps any footer state through toHeader,
            // so the component only ever receives header states.
            if (this instanceof HeaderMarker && wrappedComponent instanceof RefreshHeader) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if (this instanceof FooterMarker && wrappedComponent instanceof RefreshFooter) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            RefreshStateListener listener = wrappedComponent;
            if (listener != null) {
                listener.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }
    //</editor-fold>
}
