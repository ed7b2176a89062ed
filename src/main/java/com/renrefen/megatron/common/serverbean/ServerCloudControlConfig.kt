package com.renrefen.megatron.common.serverbean

/**
 * 云控配置
 */
data class ServerCloudControlConfig(
    val code: String?,
    val msg: String?,
    val data: ServerCloudControlConfig?,
    /**
     * 开屏中插广告样式 oaid包名 1 不显示oaid book包名 2显示oaid book包名
     */
    val openNewAdStyle: String? = "1",
    /**
     * 任务tab  是否展示 看点tab  0不展示  1展示
     */
    val taskTabShow: String? = "1",
    /**
     * 我的tab  是否展示 我的tab  0不展示  1展示
     */
    val myTabShow: String? = "1",
    /**
     * 活动tab  是否展示 活动tab  0不展示  1展示
     */
    val activitySiteShow: String? = "1",
    /**
     * 时段金币按钮  是否展示 时段金币按钮  0不展示  1展示
     */
    val timeCoinShow: String? = "1",
    /**
     * 任务tab  小红点状态 0--->无小红点   1-->全局红点 2--->任务内容详情红点 3--->任务宝箱红点  4--->阅读广告红点  5--->首页中间宝箱红点  6--->分享淘宝一次  7--->分享淘宝多次   9--->注册  10--->处理活动站内消息
     */
    val taskDotStatus: String? = "1",
    /**
     * 兑换金币后 展示 现金提现  0---》不展示  1--》展示
     */
    val newRedPackStatus: String? = "1",
    /**
     * 引导tab  是否展示 引导tab  0不展示  1展示
     */
    val guideTabShow: String? = "1",
    /**
     * 进入有问必应 金币奖励广告  0---》不看  1--》看
     */
    val adShowStatus: String? = "1",
    /**
     * 设置铃声  获取金币广告  0---》不看  1--》看
     */
    val setRingAdCoinStatus: String? = "1",
    /**
     * 审核状态  0未审核  1审核通过
     */
    val isExamine: String? = "0",
    /**
     * 是否显示阅读包插件  0---》不显示  1-》显示                 优先级高
     * 新增   0---》不显示  1--》显示   引导至阅读包  2--》显示   引导至阅读包+清理中心
     */
    val isShowRbt: String? = "0",
    /**
     * 阅读包 url
     */
    val rbtUrl: String? = null,
    /**
     * 阅读包 协议
     */
    val rbtProtocolType: String? = null,
    /**
     * 公告中心  是否显示       优先级低           0---》不显示  1-》显示
     */
    val noticeTabShow: String? = null,
)
