/*
 * Posts a first-page search for a text query and turns the response into a MusicMediaSource list
 * for the callback. The nested Callback splits the outcome three ways. A non-empty body with code
 * "0", or with no code, succeeds. Any other body is sent as an error with a numeric code, and a
 * transport failure is sent as a failure with its message.
 */
package com.renrefen.megatron.search.request

import com.gx.easttv.core.common.utils.lang.NumberUtils
import com.gx.easttv.core.common.utils.lang.StringUtils
import com.renrefen.megatron.common.bean.MusicMediaSource
import com.renrefen.megatron.common.http.HttpClient
import com.renrefen.megatron.common.http.ResponseCallback
import com.renrefen.megatron.common.mapper.UserInfoMapper
import com.renrefen.megatron.common.serverbean.ServerMusicMediaSource
import com.pelraria.business.AgreementUrls
import com.pelraria.business.app.base.callback.CallbackHelper
import com.pelraria.business.app.base.callback.ResultCallback
import com.pelraria.lib.common.utils.EmptyChecks

/**
 * 搜索请求
 */
object SearchRequest : CallbackHelper() {

    /**
     * 搜索
     */
    fun search(content: String, callback: ResultCallback<ArrayList<MusicMediaSource>>?) {
        // The same text fills w, sg and song, and the page is fixed at index 0 with 20 items.
        val params = mutableMapOf<String, String>()
        params["w"] = content
        params["sg"] = content
        params["song"] = content
        params["pagenum"] = "0"
        params["pagesize"] = "20"
        HttpClient.post(AgreementUrls.SEARCH_MUSIC_URL, params, Callback(callback))
    }

    class Callback(private val callback: ResultCallback<ArrayList<MusicMediaSource>>?)
        : ResponseCallback<ServerMusicMediaSource>() {

        override fun onSuccess(source: ServerMusicMediaSource?) {
            if (!EmptyChecks.isEmpty(source)) {
                val code = source?.code ?: "0"
                if (StringUtils.isEqual("0", code)) {
                    CallbackHelper.sendSuccess(callback, UserInfoMapper.toMediaSourceList(source))
                    return
                }
            }
            // The string code is parsed to an int, with -1 passed as the fallback, and the server
            // message is sent along with it.
            CallbackHelper.sendError(callback, NumberUtils.toInt(source?.code, -1), source?.msg)
        }

        override fun onFailure(msg: String?) = CallbackHelper.sendFailure(callback, msg)
    }
}
