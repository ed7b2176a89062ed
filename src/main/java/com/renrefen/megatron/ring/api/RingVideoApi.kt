/*
 * Wraps the ring-video list request. The fields go out as type, pagenum and pagesize, and the
 * ServerRingVideoList answer is unwrapped into its data for a ResultCallback. A transport failure,
 * a missing body and a server error code all come back through that one callback, so callers only
 * handle one type.
 */
package com.renrefen.megatron.ring.api

import com.gx.easttv.core.common.utils.commons_code_simple.StringCompare
import com.gx.easttv.core.common.utils.convert.NumberConvert
import com.renrefen.megatron.common.bean.RingVideoList
import com.renrefen.megatron.common.http.HttpClient
import com.renrefen.megatron.common.http.ResponseCallback
import com.renrefen.megatron.common.serverbean.ServerRingVideoList
import com.pelraria.business.AgreementUrls
import com.pelraria.business.app.base.callback.CallbackHelper
import com.pelraria.business.app.base.callback.ResultCallback

/**
 * 视频铃声列表请求
 */
object RingVideoApi {

    /**
     * Loads page pageNum (from 0) of the video rings of one type. Code "0" delivers the page (null
     * when the answer has no data); another code is passed on with the server's msg.
     */
    @JvmStatic
    fun loadVideoList(type: String, pageNum: Int, pageSize: Int, callback: ResultCallback<RingVideoList?>) {
        // LinkedHashMap keeps the parameters in the order they are put.
        HttpClient.request(AgreementUrls.RING_VIDEO_LIST, LinkedHashMap<String, String>().apply {
            put("type", type)
            put("pagenum", pageNum.toString())
            put("pagesize", pageSize.toString())
        }, object : ResponseCallback<ServerRingVideoList>() {
            override fun onSuccess(response: ServerRingVideoList?) {
                // A delivered answer with no body counts as a failure, not as an error with a
                // code.
                if (response == null) {
                    CallbackHelper.sendFailure(callback, "response is null!")
                } else if (StringCompare.isEqual(response.code, "0")) {
                    callback.onSuccess(response.data)
                } else {
                    // NumberConvert turns the code string into the int error code; for example,
                    // "1001" is passed on as 1001, together with the server's msg.
                    CallbackHelper.sendError(callback, NumberConvert.toInt(response.code), response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                // A transport failure carries only its message.
                CallbackHelper.sendFailure(callback, msg)
            }
        })
    }
}
