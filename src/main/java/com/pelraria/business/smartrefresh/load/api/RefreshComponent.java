package com.pelraria.business.smartrefresh.load.api;

import android.support.annotation.NonNull;

import com.pelraria.business.smartrefresh.layout.api.RefreshKernel;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新组件（可读方法名），布局调用的方法转到同名的可读方法；头部和底部共用
 */
public interface RefreshComponent extends com.pelraria.business.smartrefresh.layout.api.RefreshComponent {

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(@NonNull RefreshLayout layout, boolean success);

    void onHorizontalDrag(float percent, int offset, int width);

    boolean isSupportHorizontalDrag();

    @Override
    default void a(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    default void a(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        onReleased(refreshLayout, height, maxDragHeight);
    }

    @Override
    default void b(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    default int a(@NonNull RefreshLayout refreshLayout, boolean success) {
        return onFinish(refreshLayout, success);
    }

    @Override
    default void a(float percent, int offset, int width) {
        onHorizontalDrag(percent, offset, width);
    }

    @Override
    default boolean L_() {
        return isSupportHorizontalDrag();
    }
}
