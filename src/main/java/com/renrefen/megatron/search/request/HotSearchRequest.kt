/*
 * Loads the hot-search list by posting an empty parameter map to the hot-search URL and passes the
 * mapped list to the caller's callback. A non-empty response whose code is "0", or that has no
 * code, counts as success. Every other case reports failure with either the server message or the
 * transport message.
 */
package com.renrefen.megatron.search.request

import com.gx.easttv.core.common.utils.lang.StringUtils
import com.renrefen.megatron.common.bean.HotSearch
import com.renrefen.megatron.common.http.HttpClient
import com.renrefen.megatron.common.http.ResponseCallback
import com.renrefen.megatron.common.mapper.UserInfoMapper
import com.renrefen.megatron.common.serverbean.ServerSearchInfo
import com.pelraria.business.AgreementUrls
import com.pelraria.business.app.base.callback.CallbackHelper
import com.pelraria.business.app.base.callback.ResultCallback
import com.pelraria.lib.common.utils.EmptyChecks

/**
 * 热搜请求
 */
object HotSearchRequest {

    /**
     * 加载热搜数据
     */
    @JvmStatic
    fun loadHotSearch(callback: ResultCallback<List<HotSearch>>?) {
        HttpClient.post(AgreementUrls.HOT_SEARCH_URL, HashMap(), object : ResponseCallback<ServerSearchInfo>() {

            override fun onSuccess(info: ServerSearchInfo?) {
                if (!EmptyChecks.isEmpty(info)) {
                    // A missing code defaults to "0", so the response is treated as success.
                    val code = info?.code ?: "0"
                    if (StringUtils.isEqual("0", code)) {
                        CallbackHelper.sendSuccess(callback, UserInfoMapper.toHotSearchList(info))
                        return
                    }
                }
                // Reached for an empty response or a non-zero code; when info is null, the message
                // sent is null.
                CallbackHelper.sendFailure<List<HotSearch>>(callback, info?.msg)
            }

            override fun onFailure(msg: String?) = CallbackHelper.sendFailure<List<HotSearch>>(callback, msg)
        })
    }
}
