package com.pelraria.business.app.loadhintimpl.view;

import com.pelraria.business.app.loadhintimpl.config.LoadHintConfig;

/**
 * The overlay configuration ConfigFactory builds for a page type.
 */
public class LoadHintView extends LoadHintConfig {
    private final int type;

    public LoadHintView(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
