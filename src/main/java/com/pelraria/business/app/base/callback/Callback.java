/*
 * Request outcomes where onValue, onResult and onEmpty all funnel into the two abstract methods,
 * so a subclass needs only onSuccess and onError. It may also override an entry point to catch a
 * case before it gets there.
 */
package com.pelraria.business.app.base.callback;

/**
 * Outcome of an asynchronous request: a value, or an error code with a message. CallbackHelper
 * sends through onValue, onResult and onEmpty, which end in onSuccess or onError.
 */
public abstract class Callback<T> {

    public abstract void onSuccess(T value);

    public abstract void onError(int code, String message);

    /**
     * By default this passes the value straight through to onSuccess.
     */
    public void onValue(T value) {
        onSuccess(value);
    }

    public void onResult(int code, String message) {
        onError(code, message);
    }

    /** The request succeeded with no content; reported as an error under EMPTY_CODE. */
    public void onEmpty() {
        onError(CallbackHelper.EMPTY_CODE, CallbackHelper.EMPTY_MESSAGE);
    }
}
