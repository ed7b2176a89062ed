/*
 * Initialises TTAdSdk with the application, app id and app name, building a TTAdConfig with no
 * other options set.
 */
package com.fenvenex.shadow.branch.toutiao;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK初始化
 */
public class ToutiaoSdk {

    public static void init(Application application, String appId, String appName) {
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .build());
    }
}
