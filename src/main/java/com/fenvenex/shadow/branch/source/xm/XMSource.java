/*
 * Initialises XMSdk with the given config, then registers the native-feed and draw-video loaders
 * under ad source 1; init runs first so the SDK is set up before the loaders are registered.
 */
package com.fenvenex.shadow.branch.source.xm;

import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.xm.XMConfig;
import com.fenvenex.xm.XMSdk;

/**
 * XM广告源：信息流与抖音（draw）视频
 */
public class XMSource {
    public static final int AD_SOURCE = 1;

    public static void register(MediationManager manager, XMConfig config) {
        XMSdk.init(config);
        manager.registerLoader(AD_SOURCE, MediationManager.TYPE_NATIVE, new FeedAdLoader());
        manager.registerLoader(AD_SOURCE, MediationManager.TYPE_DRAW_VIDEO, new DouYinAdLoader());
    }
}
