package com.pelraria.business.app.base.callback

import com.gx.easttv.core.common.infrastructure.helper.BaseHelper

/**
 * Senders for Callback that do nothing when the callback is null.
 */
open class CallbackHelper : BaseHelper() {
    companion object {
        const val DEFAULT_CODE = -1_000
        const val UNKNOWN_MESSAGE = "unknown"
        @JvmStatic
        fun <R> sendValue(callback: Callback<R>?, value: R) {
            callback?.onValue(value)
        }

        @JvmStatic
        fun sendMessage(callback: Callback<*>?, message: String?) {
            // A message without its own code is reported under DEFAULT_CODE, which is -1000.
            sendResult(callback, DEFAULT_CODE, message)
        }

        @JvmStatic
        @JvmOverloads
        fun sendResult(callback: Callback<*>?, code: Int = DEFAULT_CODE, message: String? = UNKNOWN_MESSAGE) {
            callback?.onResult(code, message)
        }
    }

}
