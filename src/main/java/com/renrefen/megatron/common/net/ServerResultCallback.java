/*
 * The two type parameters split the pair: S is the raw server bean, and R is the mapped result
 * handed over with it.
 */
package com.renrefen.megatron.common.net;

/**
 * Result of a user-centre login: the mapped account and the server bean it came from, or the
 * server's code and message (an empty code when no answer was read).
 */
public interface ServerResultCallback<S, R> {

    void onSuccess(R result, S serverBean);

    void onFailure(String code, String msg);
}
