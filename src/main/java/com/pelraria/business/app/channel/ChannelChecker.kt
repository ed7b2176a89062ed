/*
 * Reports whether the app's channel starts with CHANNEL_NAME, or ChannelSource's channel equals
 * it, ignoring case; a null channel counts as no match.
 */
package com.pelraria.business.app.channel

import com.pelraria.business.AppContext
import com.pelraria.business.app.util.AppUtils

object ChannelChecker {
    private const val CHANNEL_NAME = "qldvivo"
    fun isVivoChannel() = AppUtils.getChannel(AppContext.getContext())
        ?.startsWith(CHANNEL_NAME, true) ?: false || CHANNEL_NAME.equals(ChannelSource.getChannel(), true)
}
