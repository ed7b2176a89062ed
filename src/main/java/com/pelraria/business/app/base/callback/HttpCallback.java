/*
 * Routes every error path of Callback, onEmpty included, into onFailure, so subclasses implement
 * onSuccess and onFailure.
 */
package com.pelraria.business.app.base.callback;

/**
 * A Callback whose errors arrive as onFailure.
 */
public abstract class HttpCallback<T> extends Callback<T> {

    public abstract void onFailure(int code, String message);

    @Override
    public void onError(int code, String message) {
        onFailure(code, message);
    }
}
