package com.pelraria.business.smartrefresh.layout.marker;

/**
 * 标记：包装里是一个刷新头部，被放在加载底部的位置使用（底部状态转成头部状态，MatchLayout 时翻转）
 */
public interface HeaderMarker {
}
