/*
 * Checks the CallbackHelper senders. Each call ends in exactly one of success or error/failure, a
 * null callback is skipped without throwing, and a missing code or message is filled in. Calls are
 * recorded as strings in calls; JUnit creates a new instance per test, so each assertion sees only
 * its own test's calls.
 */
package com.pelraria.business.app.base.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallbackHelperTest {

    private final List<String> calls = new ArrayList<>();

    private final Callback<String> callback = new Callback<String>() {
        @Override public void onSuccess(String value) { calls.add("success:" + value); }
        @Override public void onError(int code, String message) { calls.add("error:" + code + ":" + message); }
    };

    private final ResultCallback<String> resultCallback = new ResultCallback<String>() {
        @Override public void onSuccess(String response) { calls.add("success:" + response); }
        @Override public void onFailure(int code, String message) { calls.add("failure:" + code + ":" + message); }
    };

    @Test
    public void callbackSendersEndInSuccessOrErrorAndKeepEmptyApart() {
        // Expected mapping: sendMessage uses code -1000; sendResult with no arguments gives -1000
        // and unknown; sendEmpty gives EMPTY_CODE with empty, so it stays apart from generic
        // errors; null targets add nothing.
        CallbackHelper.sendValue(callback, "v");
        CallbackHelper.sendMessage(callback, "net down");
        CallbackHelper.sendResult(callback, 7, "server");
        CallbackHelper.sendResult(callback);
        CallbackHelper.sendEmpty(callback);
        CallbackHelper.sendValue(null, "ignored");
        CallbackHelper.sendEmpty(null);
        assertEquals(List.of("success:v", "error:-1000:net down", "error:7:server", "error:-1000:unknown",
                "error:" + CallbackHelper.EMPTY_CODE + ":empty"), calls);
    }

    @Test
    public void httpCallbackReportsErrorsAsFailure() {
        // An HttpCallback receives errors through onFailure, so sendResult with code 3 ends as
        // failure:3:bad.
        HttpCallback<String> http = new HttpCallback<String>() {
            @Override public void onSuccess(String value) { calls.add("success:" + value); }
            @Override public void onFailure(int code, String message) { calls.add("failure:" + code + ":" + message); }
        };
        CallbackHelper.sendResult(http, 3, "bad");
        CallbackHelper.sendValue(http, "ok");
        assertEquals(List.of("failure:3:bad", "success:ok"), calls);
    }

    @Test
    public void resultCallbackSendersFillMissingMessage() {
        CallbackHelper.sendSuccess(resultCallback, "r");
        // A null message becomes unknown, and sendFailure with only a message uses code -1000.
        CallbackHelper.sendError(resultCallback, 5, null);
        CallbackHelper.sendFailure(resultCallback, "timeout");
        CallbackHelper.sendFailure(null, "ignored");
        assertEquals(List.of("success:r", "failure:5:unknown", "failure:-1000:timeout"), calls);
    }
}
