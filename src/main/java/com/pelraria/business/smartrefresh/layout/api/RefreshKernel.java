package com.pelraria.business.smartrefresh.layout.api;

/**
 * 刷新布局内核，交给刷新组件使用
 */
public interface RefreshKernel {

    /**
     * 请求为组件露出的区域绘制背景，0 表示不绘制
     */
    void requestDrawBackgroundFor(RefreshComponent component, int backgroundColor);
}
