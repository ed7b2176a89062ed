/*
 * Each call goes through post or get, then withAccount, which copies the parameters and adds
 * accid, then resolve, which picks the final URL, then send, which enqueues it on one shared
 * OkHttp client. send works out the parse type from the callback's class, parses on OkHttp's
 * thread and posts success or failure through ThreadUtils, so the callback never runs on the
 * network thread. A bad URL fails through the callback and no request is made.
 */
package com.renrefen.megatron.common.http;

import android.content.Context;

import com.google.gson.Gson;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.renrefen.megatron.utils.ThreadUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's API calls: form parameters out, the JSON body parsed with Gson into the type
 * argument of the callback's class, the result handed to the callback on the main thread.
 *
 * When the system property {@value #SERVER_PROPERTY} holds a base address (e.g.
 * http://127.0.0.1:8080) every request goes there with its original path and query; unset, it
 * goes to the URL the code names. Every request carries the signed-in account's id as accid
 * unless the caller sets that parameter itself.
 */
public class HttpClient {

    public static final String SERVER_PROPERTY = "megatron.server";

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * The plain form of a call: a POST with the parameters (none when null) as form fields.
     */
    public static <T> void request(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public static <T> void post(String url, Map<String, String> params, ResponseCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : withAccount(params).entrySet()) {
            // A null value is sent as an empty field rather than dropped, so the key always
            // reaches the server.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        HttpUrl target = resolve(url, callback);
        if (target != null) {
            send(new Request.Builder().url(target).post(form.build()).build(), callback);
        }
    }

    public static <T> void get(String url, Map<String, String> params, ResponseCallback<T> callback) {
        HttpUrl target = resolve(url, callback);
        if (target == null) {
            return;
        }
        HttpUrl.Builder builder = target.newBuilder();
        for (Map.Entry<String, String> entry : withAccount(params).entrySet()) {
            // Parameters are added after any query the URL already has; a null value becomes an
            // empty one, as in post.
            builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    private static Map<String, String> withAccount(Map<String, String> params) {
        // Copied so the added accid never changes the caller's map, and the caller's insertion
        // order is kept in the request.
        Map<String, String> all = params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
        Context context = AppContext.getContext();
        String accId = context == null ? null : AccountManager.getInstance(context).getAccId();
        // containsKey, not a value check: a caller that maps accid to null suppresses the account
        // id and sends an empty field instead.
        if (accId != null && !all.containsKey("accid")) {
            all.put("accid", accId);
        }
        return all;
    }

    /**
     * The URL to send to, moved to the configured server if one is set. A URL that can't be
     * parsed fails the call.
     */
    private static HttpUrl resolve(String url, ResponseCallback<?> callback) {
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        if (target == null) {
            deliverFailure(callback, "bad url: " + url);
            return null;
        }
        // Read on every call, so setting or clearing the property affects the next request without
        // a restart.
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) {
            return target;
        }
        // Path and query stay from the target; only scheme, host and port come from the base, and
        // any path in the base is ignored.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private static <T> void send(Request request, final ResponseCallback<T> callback) {
        final Type type = responseType(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T value;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status fails with its code and reason, e.g. "HTTP 404 Not
                        // Found", and the body is not parsed.
                        deliverFailure(callback, "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    // Parsing runs here on OkHttp's thread; any exception, malformed JSON
                    // included, is caught below and becomes onFailure.
                    value = gson.fromJson(response.body().string(), type);
                } catch (Exception e) {
                    deliverFailure(callback, e.getMessage());
                    return;
                } finally {
                    // Runs on every path, including the early return for a bad status, so the
                    // response is always closed.
                    response.close();
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(value);
                    }
                });
            }
        });
    }

    /**
     * The type argument given to ResponseCallback by the callback's class or one of its
     * superclasses.
     */
    private static Type responseType(ResponseCallback<?> callback) {
        // Walks up from the callback's own class and stops at ResponseCallback, which the walk
        // always reaches because every callback extends it.
        for (Class<?> c = callback.getClass(); c != ResponseCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // An open type variable, as in class Base<T> extends ResponseCallback<T>, says
                // nothing, so the walk moves on; new ResponseCallback<List<Wallet>>(){} yields
                // List<Wallet> at the first step.
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
        }
        return Object.class;
    }

    private static void deliverFailure(final ResponseCallback<?> callback, final String msg) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
            }
        });
    }
}
