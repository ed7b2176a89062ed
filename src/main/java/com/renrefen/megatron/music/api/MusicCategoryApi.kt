/*
 * Loads the music category list: loadCategories posts to the category URL with no parameters and
 * reports through CallbackHelper. A response with code "0" is mapped by fromCategory and sent as a
 * value; any other code is sent as a result with that code as an int and the server message. A
 * null response or a transport failure is sent as a message only.
 */
package com.renrefen.megatron.music.api

import com.gx.easttv.core.common.utils.commons_code_simple.StringCompare
import com.gx.easttv.core.common.utils.convert.NumberConvert
import com.renrefen.megatron.common.mapper.UserInfoMapper
import com.renrefen.megatron.common.http.HttpClient
import com.renrefen.megatron.common.http.ResponseCallback
import com.renrefen.megatron.common.serverbean.ServerMusicCategory
import com.pelraria.business.AgreementUrls
import com.pelraria.business.app.base.callback.CallbackHelper
import com.pelraria.business.app.base.callback.ResultListener
import com.pelraria.lib.common.utils.EmptyChecks

object MusicCategoryApi : CallbackHelper() {

    @JvmStatic
    fun <T> loadCategories(callback: ResultListener<T>?) {
        // No callback means no request is made.
        if (EmptyChecks.isNull(callback)) return
        HttpClient.request(AgreementUrls.MUSIC_CATEGORY_LIST, null, object : ResponseCallback<ServerMusicCategory>() {
            override fun onSuccess(response: ServerMusicCategory?) {
                response?.apply {
                    if (StringCompare.isEqual(code, "0")) {
                        sendValue(callback, UserInfoMapper.fromCategory(this))
                    } else {
                        sendResult(callback, NumberConvert.toInt(this.code), this.msg)
                    }
                } ?: run { sendMessage(callback, "response is null!") }
            }

            override fun onFailure(msg: String?) {
                sendMessage(callback, msg)
            }

        })
    }
}
