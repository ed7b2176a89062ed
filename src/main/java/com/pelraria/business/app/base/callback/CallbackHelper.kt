/*
 * Static helpers forward values, empty signals and results to callbacks that may be null, and do
 * nothing when the callback is null. A null message becomes UNKNOWN_MESSAGE in sendError and
 * sendFailure, and calls without a code use DEFAULT_CODE. sendValue and sendSuccess cast the value
 * unchecked, so a mismatched type fails only where the callback uses it.
 */
package com.pelraria.business.app.base.callback

import com.gx.easttv.core.common.infrastructure.helper.BaseHelper

open class CallbackHelper : BaseHelper() {
    companion object {
        const val DEFAULT_CODE = -1_000
        const val UNKNOWN_MESSAGE = "unknown"
        const val EMPTY_CODE = -1_001
        const val EMPTY_MESSAGE = "empty"
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun sendValue(callback: Callback<*>?, value: Any?) {
            (callback as Callback<Any?>?)?.onValue(value)
        }

        @JvmStatic
        fun sendEmpty(callback: Callback<*>?) {
            callback?.onEmpty()
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> sendSuccess(callback: ResultCallback<T>?, value: Any?) {
            callback?.onSuccess(value as T)
        }

        @JvmStatic
        fun sendError(callback: ResultCallback<*>?, code: Int, message: String?) {
            callback?.onFailure(code, message ?: UNKNOWN_MESSAGE)
        }

        @JvmStatic
        fun <T> sendFailure(callback: ResultCallback<T>?, message: String?) {
            callback?.onFailure(DEFAULT_CODE, message ?: UNKNOWN_MESSAGE)
        }

        /**
         * Unlike sendError and sendFailure, a null message is passed through as null, because the
         * default applies only when the argument is omitted.
         */
        @JvmStatic
        fun sendMessage(callback: Callback<*>?, message: String?) {
            sendResult(callback, DEFAULT_CODE, message)
        }

        @JvmStatic
        @JvmOverloads
        fun sendResult(callback: Callback<*>?, code: Int = DEFAULT_CODE, message: String? = UNKNOWN_MESSAGE) {
            callback?.onResult(code, message)
        }
    }

}
