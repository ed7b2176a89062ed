package com.pelraria.business.smartrefresh.layout.api;

/**
 * 加载底部
 */
public interface RefreshFooter extends RefreshComponent {

    /**
     * 设置没有更多数据
     *
     * @return 底部是否处理了
     */
    boolean setNoMoreData(boolean noMoreData);
}
