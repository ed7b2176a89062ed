/*
 * A plain two-method callback for a request's response or its failure code and message.
 */
package com.pelraria.business.app.base.callback

/**
 * Outcome of a request: a response, or a failure code with a message.
 */
interface ResultCallback<T> {
    fun onSuccess(response: T)

    fun onFailure(code: Int, message: String)
}
