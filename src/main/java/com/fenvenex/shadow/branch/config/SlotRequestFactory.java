/*
 * Builds a SlotConfig locally for the requested slot, choosing by ad source. There are four
 * branches: XMSource.AD_SOURCE, 6, 2 and CsjSource.AD_SOURCE, checked in that order. Their configs
 * differ only in the source id and the fourth argument (1, 3, 0 and 1). Any other source gets
 * SlotConfig.EMPTY.
 */
package com.fenvenex.shadow.branch.config;

import com.fenvenex.shadow.branch.source.csj.CsjSource;
import com.fenvenex.shadow.branch.source.xm.XMSource;
import com.fenvenex.shadow.mediation.api.SlotConfigProvider;
import com.fenvenex.shadow.mediation.slot.SlotConfig;

/**
 * 控制广告位请求的创建
 */
public class SlotRequestFactory implements SlotConfigProvider {

    @Override
    public SlotConfig getSlotConfig(String slotId, int adSource) {
        if (adSource == XMSource.AD_SOURCE) {
            SlotConfig config = new SlotConfig();
            // Every argument except the source and the fourth one is identical across the
            // branches, including 5000 and the value equal to AdSlotIds.toutiaoSdkSlot, so a
            // shared change must be made in all four places.
            config.init(slotId, 2, XMSource.AD_SOURCE, 1, "", "", 1, 5000, "toutiaosdk");
            return config;
        } else if (adSource == 6) {
            SlotConfig config = new SlotConfig();
            config.init(slotId, 2, 6, 3, "", "", 1, 5000, "toutiaosdk");
            return config;
        } else if (adSource == 2) {
            SlotConfig config = new SlotConfig();
            config.init(slotId, 2, 2, 0, "", "", 1, 5000, "toutiaosdk");
            return config;
        } else if (adSource == CsjSource.AD_SOURCE) {
            SlotConfig config = new SlotConfig();
            config.init(slotId, 2, CsjSource.AD_SOURCE, 1, "", "", 1, 5000, "toutiaosdk");
            return config;
        }

        // Sources that match no branch share this single EMPTY instance rather than getting a new
        // object.
        return SlotConfig.EMPTY;
    }
}
