package com.fenvenex.shadow.branch.source.gdt;

import com.fenvenex.shadow.mediation.core.MediationManager;

/**
 * 广点通广告源
 */
public class GdtSource {
    /**
     * 本应用只初始化广点通SDK（见 AdSdkInitializer），不从广点通加载任何广告形式，故没有加载器要注册
     */
    public static void register(MediationManager manager) {
    }
}
