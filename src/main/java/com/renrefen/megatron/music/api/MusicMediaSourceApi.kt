/*
 * Searches media sources page by page, and adds or cancels likes. A search sends id, page number,
 * page size and key, and passes any success response through toMediaSourceList, even a null one.
 * addLike and cancelLike share postMediaSourceRequest, which sends only the id, so the URL decides
 * the action. Both report through CallbackHelper, and a failure becomes a message.
 */
package com.renrefen.megatron.music.api

import com.renrefen.megatron.common.mapper.UserInfoMapper
import com.renrefen.megatron.common.http.HttpClient
import com.renrefen.megatron.common.http.ResponseCallback
import com.renrefen.megatron.common.serverbean.ServerCommonResult
import com.renrefen.megatron.common.serverbean.ServerMusicMediaSource
import com.pelraria.business.AgreementUrls
import com.pelraria.business.app.base.callback.CallbackHelper
import com.pelraria.business.app.base.callback.ResultListener
import com.pelraria.lib.common.utils.EmptyChecks

object MusicMediaSourceApi : CallbackHelper() {

    /**
     * 搜索音乐
     */
    @JvmStatic
    fun <T> searchMusicMediaSources(
        id: String,
        pageNum: Int,
        pageSize: Int,
        key: String?,
        callback: ResultListener<T>?
    ) {
        // No callback means no search is sent.
        if (EmptyChecks.isNull(callback)) return

        HttpClient.request(AgreementUrls.MUSIC_MEDIA_SOURCE_LIST, LinkedHashMap<String, String>().apply {
            put("id", id)
            put("pagenum", pageNum.toString())
            put("pagesize", pageSize.toString())
            // A null key is sent as an empty string.
            put("key", key ?: "")
        }, object : ResponseCallback<ServerMusicMediaSource>() {
            override fun onSuccess(response: ServerMusicMediaSource?) {
                sendValue(callback, UserInfoMapper.toMediaSourceList(response))
            }

            override fun onFailure(msg: String?) {
                sendMessage(callback, msg)
            }

        })
    }

    /**
     * 添加爱心
     */
    @JvmStatic
    fun <R> addLike(id: String, callback: ResultListener<R>?) {
        postMediaSourceRequest(AgreementUrls.MUSIC_MEDIA_SOURCE_ADD_LIKE, id, true, callback)
    }

    /**
     * 取消爱心
     */
    @JvmStatic
    fun <R> cancelLike(id: String, callback: ResultListener<R>?) {
        postMediaSourceRequest(AgreementUrls.MUSIC_MEDIA_SOURCE_CANCEL_LIKE, id, false, callback)
    }

    /**
     * 添加 & 取消爱心
     */
    private fun <R> postMediaSourceRequest(
        url: String,
        mediaId: String,
        add: Boolean,
        callback: ResultListener<R>?
    ) {
        HttpClient.request(url, LinkedHashMap<String, String>().apply {
            // Only the id is sent; the add flag doesn't enter the request.
            put("id", mediaId)
        }, LikeResultCallback(callback))
    }

    /**
     * Any non-null result is sent as a value, whatever its server code; a null body is routed to
     * onFailure with a fixed message.
     */
    class LikeResultCallback<R>(private val mCallback: ResultListener<R>?) :
        ResponseCallback<ServerCommonResult>() {
        override fun onSuccess(serverBean: ServerCommonResult?) {
            serverBean?.apply {
                sendValue(mCallback, this)
            } ?: onFailure("response is null")
        }

        override fun onFailure(msg: String?) {
            sendMessage(mCallback, msg)
        }

    }
}
