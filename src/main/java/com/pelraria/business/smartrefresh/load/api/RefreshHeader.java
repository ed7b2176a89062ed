package com.pelraria.business.smartrefresh.load.api;

/**
 * 刷新头部（可读方法名），布局调用的方法转到同名的可读方法
 */
public interface RefreshHeader extends com.pelraria.business.smartrefresh.layout.api.RefreshHeader, RefreshComponent {
}
