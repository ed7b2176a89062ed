package com.pelraria.business.smartrefresh.load.api;

/**
 * 刷新头部
 */
public interface RefreshHeader extends com.pelraria.business.smartrefresh.layout.api.RefreshHeader {
}
