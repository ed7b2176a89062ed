package com.pelraria.business.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelraria.business.smartrefresh.layout.constant.SpinnerStyle;
import com.pelraria.business.smartrefresh.layout.listener.RefreshStateListener;

/**
 * 刷新组件（Header / Footer），由 SmartRefreshLayout 驱动
 */
public interface RefreshComponent extends RefreshStateListener {

    /**
     * @return 真实视图
     */
    @NonNull
    View getView();

    /**
     * @return 变换方式
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     */
    void setPrimaryColors(@ColorInt int... colors);

    /**
     * 尺寸确定
     *
     * @param kernel        布局内核
     * @param height        组件高度
     * @param maxDragHeight 最大拖动高度
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 拖动或回弹中
     *
     * @param isDragging 是否手指拖动
     * @param percent    拖动距离与组件高度之比
     * @param offset     拖动距离
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * 手指松开，开始刷新或加载
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 刷新或加载动画开始
     */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 刷新或加载结束
     *
     * @return 关闭组件前等待的毫秒数
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    /**
     * 水平拖动
     *
     * @param percent 水平位置与宽度之比
     * @param offset  水平位置
     * @param width   布局宽度
     */
    void onHorizontalDrag(float percent, int offset, int width);

    /**
     * @return 是否需要水平拖动
     */
    boolean isSupportHorizontalDrag();
}
