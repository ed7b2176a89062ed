/*
 * Runs a paged media search with a GET request and delivers the mapped result list to a generic
 * callback.
 */
package com.renrefen.megatron.search.request

import com.renrefen.megatron.common.http.HttpClient
import com.renrefen.megatron.common.http.ResponseCallback
import com.renrefen.megatron.common.mapper.UserInfoMapper
import com.renrefen.megatron.common.serverbean.ServerMusicMediaSource
import com.pelraria.business.AgreementUrls
import com.pelraria.business.app.base.callback.CallbackHelper
import com.pelraria.business.app.base.callback.ResultCallback
import com.pelraria.lib.common.utils.EmptyChecks

/**
 * 搜索媒体信息
 */
object PagedSearch {

    /**
     * 搜索媒体信息
     * @param keyword 搜索关键字
     * @param type 搜索类型
     * @param pageNum 页码索引
     * @param pageSize 每页数量
     * @param callback 回调
     */
    @JvmStatic
    fun <T> search(type: String, pageNum: Int, pageSize: Int, keyword: String?,
                   callback: ResultCallback<T>?) {
        // Without a callback, no request is sent at all.
        if (EmptyChecks.isEmpty(callback)) return
        val content = keyword ?: ""
        // The type fills the w, sg and song parameters, and the page number and size are sent as
        // strings. The keyword goes into key, with null sent as an empty string.
        val params = mapOf(
                "w" to type,
                "sg" to type,
                "song" to type,
                "pagenum" to pageNum.toString(),
                "pagesize" to pageSize.toString(),
                "key" to content)
        HttpClient.get(AgreementUrls.SEARCH_MUSIC_URL, params, object : ResponseCallback<ServerMusicMediaSource>() {

            // Any parsed body, including null, is mapped and sent as success; no response code is
            // checked here.
            override fun onSuccess(source: ServerMusicMediaSource?) = CallbackHelper.sendSuccess(
                    callback, UserInfoMapper.toMediaSourceList(source))

            override fun onFailure(msg: String?) = CallbackHelper.sendFailure<T>(callback, msg)
        })
    }
}
