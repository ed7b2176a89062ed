package com.pelraria.business.smartrefresh.layout.api;

/**
 * 刷新布局，回调里交给监听和刷新组件的布局本身
 */
public interface RefreshLayout {
}
