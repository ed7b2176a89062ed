package com.renrefen.megatron.common.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *    desc   : 云控页面显示配置
 */
@Parcelize
data class CloudControlConfig@JvmOverloads constructor(
        val openNewAdStyle: Boolean = true,
        val taskTabShow: Boolean = true,
        val myTabShow: Boolean = true,
        val activitySiteShow: Boolean = true,
        val timeCoinShow: Boolean = true,
        val taskDotStatus: Boolean = true,
        val newRedPackStatus: Boolean = true,
        val guideTabShow: Boolean = true,
        val adShowStatus: Boolean = true,
        val setRingAdCoinStatus: Boolean = true,
        val isExamine: Boolean = false,
        val isShowRbt: Boolean = false,
        val rbtUrl: String? = null,
        val rbtProtocolType: String? = null,
        val noticeTabShow: Boolean = true
) :Parcelable
