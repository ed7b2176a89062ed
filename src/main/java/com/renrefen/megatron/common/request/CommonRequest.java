/*
 * Logs the caller, then hands off to CloudControlHelper only when withConfig is set; otherwise it
 * does nothing more.
 */
package com.renrefen.megatron.common.request;

import com.pelraria.lib.common.log.LogUtils;
import com.renrefen.megatron.global.CloudControlHelper;

/**
 * The requests the app makes at start.
 */
public class CommonRequest {

    /**
     * Fetches the cloud config when withConfig is set (forced past the in-memory one when
     * forceRefresh is set); the listener may be null. from names the caller in the log.
     */
    public static void fetch(String from, boolean withConfig, boolean forceRefresh,
                             CloudControlHelper.CloudControlListener listener) {
        LogUtils.d("CommonRequest.fetch from=" + from);
        // With withConfig false nothing is fetched and the listener is never called.
        if (withConfig) {
            CloudControlHelper.requestConfig(forceRefresh, listener);
        }
    }
}
