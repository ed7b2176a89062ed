/*
 * A mutable settings object that LoadHintManager reads in attach and in its show methods.
 * ConfigFactory starts from these defaults and changes only the colours.
 */
package com.pelraria.business.app.loadhintimpl.config;

import android.graphics.Color;

/**
 * How the load-state overlay looks: its texts and colours.
 */
public class LoadHintConfig {
    /**
     * These texts are used by showEmpty, showError and showNetError respectively.
     */
    public String emptyText = "暂无内容，点击重试";
    public String errorText = "加载失败，点击重试";
    public String netErrorText = "网络未连接，点击重试";
    /**
     * Colours are ARGB ints, applied to the overlay background and the message text.
     */
    public int backgroundColor = Color.WHITE;
    public int textColor = 0xFF666666;
}
