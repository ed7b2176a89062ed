/*
 * A stateless Kotlin object that exposes ChannelChecker's channel check under another name.
 */
package com.pelraria.business.app.util

import com.pelraria.business.app.channel.ChannelChecker

/** The vivo-channel check under the name the ad code uses; ChannelChecker does the work. */
object CheckBranchChannel {
    fun isVivoChannel(): Boolean = ChannelChecker.isVivoChannel()
}
