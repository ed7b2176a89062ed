/*
 * An abstract class, so a subclass's generic superclass records T and HttpClient can parse typed;
 * only a subclass with a concrete argument gives that type.
 */
package com.renrefen.megatron.common.http;

/**
 * Result of one HttpClient call, delivered on the main thread. The type argument is the bean the
 * JSON body is parsed into; an empty body arrives as onSuccess(null), a transport error, an HTTP
 * error status or an unreadable body as onFailure with the error's message.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);
}
