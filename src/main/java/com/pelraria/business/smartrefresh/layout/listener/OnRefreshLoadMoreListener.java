/*
 * Two callbacks, one for a header pull that refreshes and one for a footer pull that loads more,
 * each given the layout.
 */
package com.pelraria.business.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新和加载更多监听
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
