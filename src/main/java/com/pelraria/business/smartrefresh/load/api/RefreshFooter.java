/*
 * Adds a load-result callback, with the new item count and a ResponseCode, to the layout footer.
 */
package com.pelraria.business.smartrefresh.load.api;

import com.pelraria.business.smartrefresh.load.code.ResponseCode;

/**
 * 加载底部，另有加载结果
 */
public interface RefreshFooter extends com.pelraria.business.smartrefresh.layout.api.RefreshFooter {

    /**
     * 加载结果：新内容条数和结果码
     */
    void onResponse(int count, ResponseCode code);

    /**
     * Forwards to onResponse unchanged, so implementers need only override onResponse.
     */
    default void onLoadResult(int count, ResponseCode code) {
        onResponse(count, code);
    }
}
