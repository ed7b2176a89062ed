/*
 * Keeps the cloud config in a static field and a JSON copy in private SharedPreferences, so a cold
 * start can answer from disk before any request. requestConfig either answers from memory when the
 * last fetch is under ten minutes old, or asks the server, converts its string switches with
 * toConfig, stores the result in memory and on disk, posts it as an app event and then answers the
 * listener. Failures answer with the best config known, from memory or from disk.
 */
package com.renrefen.megatron.global;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.business.app.url.UrlConstants;
import com.pelraria.lib.common.utils.NumberUtil;
import com.pelraria.lib.common.utils.ObjectUtil;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.common.serverbean.ServerCloudControlConfig;

/**
 * 云控配置：从服务端拉取，转成 CloudControlConfig，缓存到内存和磁盘，变更后发送 AppEvent 1001。
 */
public class CloudControlHelper {

    public static final int EVENT_CONFIG_CHANGED = 1001;

    private static final String CONFIG_URL = UrlConstants.apiHost + "/config/cloud";
    private static final String PREFS = "cloud_control";
    private static final String KEY_CONFIG = "config";
    /** A config fetched within this time is answered from memory unless a refresh is forced. */
    private static final long REFRESH_INTERVAL_MS = 10 * 60 * 1000;
    /**
     * -1 stands for no usable answer from the server, as distinct from a server error code.
     */
    private static final int ERROR_TRANSPORT = -1;

    private static final Gson GSON = new Gson();

    /**
     * Shared by getConfig and requestConfig; fetchedAt is set only by a successful request, so 0
     * means nothing was fetched in this run.
     */
    private static CloudControlConfig config;
    private static long fetchedAt;

    /**
     * The config of this run, or the one cached on disk by an earlier run; null when there is none.
     */
    public static CloudControlConfig getConfig() {
        if (config == null) {
            // Disk is read only while memory is empty; with nothing on disk, every call reads
            // again and returns null.
            config = getCachedConfig();
        }
        return config;
    }

    /**
     * The config cached on disk from the last successful request; null when there is none.
     */
    public static CloudControlConfig getCachedConfig() {
        String json = prefs().getString(KEY_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            // JSON that Gson cannot parse yields null rather than an exception.
            return GSON.fromJson(json, CloudControlConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Requests the config. On success it is kept, cached on disk, posted as AppEvent 1001 and
     * handed to the listener; on failure the listener gets the server code (or -1 when the server
     * was not reached) and the config known so far. Without forceRefresh a config fetched in the
     * last ten minutes is answered at once. The listener may be null.
     */
    public static void requestConfig(boolean forceRefresh, final CloudControlListener listener) {
        // Example: fetched at 1,000,000 ms since boot and asked again at 1,500,000 gives 500,000,
        // under 600,000, so the listener is answered with no request; elapsedRealtime keeps
        // counting through sleep and ignores wall-clock changes.
        if (!forceRefresh && config != null && fetchedAt != 0
                && SystemClock.elapsedRealtime() - fetchedAt < REFRESH_INTERVAL_MS) {
            if (listener != null) {
                listener.onSuccess(config);
            }
            return;
        }
        HttpClient.request(CONFIG_URL, null, new ResponseCallback<ServerCloudControlConfig>() {
            @Override
            public void onSuccess(ServerCloudControlConfig server) {
                // Code "0" with data is the only success; "0" with no data fails with code 0, and
                // any other code fails with that code.
                if (server == null || server.getData() == null || !ObjectUtil.isEqual("0", server.getCode())) {
                    fail(server == null ? ERROR_TRANSPORT : NumberUtil.parseInt(server.getCode()), listener);
                    return;
                }
                CloudControlConfig fresh = toConfig(server.getData());
                // The order is memory, then disk, then the event, then the listener, so observers
                // of the event already see getConfig return the new config.
                config = fresh;
                fetchedAt = SystemClock.elapsedRealtime();
                prefs().edit().putString(KEY_CONFIG, GSON.toJson(fresh)).apply();
                AppEventNotifier.getInstance().notifyEvent(EVENT_CONFIG_CHANGED, fresh);
                if (listener != null) {
                    listener.onSuccess(fresh);
                }
            }

            @Override
            public void onFailure(String msg) {
                fail(ERROR_TRANSPORT, listener);
            }
        });
    }

    private static void fail(int code, CloudControlListener listener) {
        if (listener != null) {
            // getConfig falls back to disk, so a failure on a cold start still hands over the last
            // cached config.
            listener.onError(code, getConfig());
        }
    }

    /**
     * "1" turns a switch on and "0" off; a missing value keeps the client default. isShowRbt is on
     * for "1" and "2" (both show the reading plugin). The server's isExamine is "1" once the app
     * has passed review, so the client's isExamine (the app is under review) is its "0".
     */
    static CloudControlConfig toConfig(ServerCloudControlConfig data) {
        // Each missing field takes the value of a freshly built CloudControlConfig, so the
        // defaults live in that class.
        CloudControlConfig defaults = new CloudControlConfig();
        // isShowRbt treats every value except "0" as on, while isExamine is on only for "0"; for
        // example, isExamine "1" gives false.
        return new CloudControlConfig(
                isOn(data.getOpenNewAdStyle(), defaults.getOpenNewAdStyle()),
                isOn(data.getTaskTabShow(), defaults.getTaskTabShow()),
                isOn(data.getMyTabShow(), defaults.getMyTabShow()),
                isOn(data.getActivitySiteShow(), defaults.getActivitySiteShow()),
                isOn(data.getTimeCoinShow(), defaults.getTimeCoinShow()),
                isOn(data.getTaskDotStatus(), defaults.getTaskDotStatus()),
                isOn(data.getNewRedPackStatus(), defaults.getNewRedPackStatus()),
                isOn(data.getGuideTabShow(), defaults.getGuideTabShow()),
                isOn(data.getAdShowStatus(), defaults.getAdShowStatus()),
                isOn(data.getSetRingAdCoinStatus(), defaults.getSetRingAdCoinStatus()),
                data.isExamine() == null ? defaults.isExamine() : "0".equals(data.isExamine()),
                data.isShowRbt() == null ? defaults.isShowRbt() : !"0".equals(data.isShowRbt()),
                data.getRbtUrl(),
                data.getRbtProtocolType(),
                isOn(data.getNoticeTabShow(), defaults.getNoticeTabShow()));
    }

    /**
     * Only "1" is on, so "2" or "true" turns a switch off, and only null keeps the fallback.
     */
    private static boolean isOn(String value, boolean fallback) {
        return value == null ? fallback : "1".equals(value);
    }

    private static android.content.SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface CloudControlListener {

        /** The request failed; config is the one known before (may be null). */
        void onError(int code, CloudControlConfig config);

        void onSuccess(CloudControlConfig config);
    }
}
