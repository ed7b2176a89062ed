package com.fenvenex.shadow.branch.config;

import com.fenvenex.shadow.mediation.api.ExtraStatisticsProvider;

/**
 * 广告上报的额外字段：本应用不加额外字段
 */
public class AppExtraStatisticsProvider implements ExtraStatisticsProvider {
}
