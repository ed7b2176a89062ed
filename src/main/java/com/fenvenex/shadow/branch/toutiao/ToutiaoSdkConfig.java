/*
 * Mutable settings CsjSource reads at each load; orientation defaults to vertical.
 */
package com.fenvenex.shadow.branch.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * 穿山甲广告请求配置
 */
public class ToutiaoSdkConfig {
    public int rewardVideoOrientation = AdSlot.VERTICAL;
}
