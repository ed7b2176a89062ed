/*
 * Reads the manifest meta-data key SOURCE_CHANNEL through AppUtils with the application context.
 * This key differs from the CHANNEL key that AppUtils.getChannel reads.
 */
package com.pelraria.business.app.channel;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.util.AppUtils;

/**
 * The source channel: the manifest meta-data "SOURCE_CHANNEL", null when absent.
 */
public class ChannelSource {
    public static String getChannel() {
        return AppUtils.getMetaData(AppContext.getContext(), "SOURCE_CHANNEL");
    }
}
