package com.pelraria.business.smartrefresh.layout.marker;

/**
 * 标记：包装里是一个加载底部，被放在刷新头部的位置使用（头部状态转成底部状态，MatchLayout 时翻转）
 */
public interface FooterMarker {
}
