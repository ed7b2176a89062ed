/*
 * One callback per state transition, carrying both the previous and the new RefreshState so a
 * receiver can react to a specific change.
 */
package com.pelraria.business.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新状态改变监听
 */
public interface RefreshStateListener {

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
