/*
 * Builds a fresh LoadHintView on every call, so changes one page makes to its config never reach
 * another page.
 */
package com.pelraria.business.app.loadhintimplconfig;

import android.graphics.Color;

import com.pelraria.business.app.loadhintimpl.view.LoadHintView;

/**
 * Overlay configurations by page type. TYPE_DARK (3) is for the full-screen video lists.
 */
public class ConfigFactory {
    public static final int TYPE_DARK = 3;

    public static LoadHintView create(int type) {
        LoadHintView config = new LoadHintView();
        // Every other type keeps the LoadHintConfig defaults unchanged.
        if (type == TYPE_DARK) {
            config.backgroundColor = Color.BLACK;
            config.textColor = 0xFFCCCCCC;
        }
        return config;
    }
}
