package com.pelraria.business.app.loadhintimpl.view;

import com.pelraria.business.app.loadhintimpl.config.LoadHintConfig;

/**
 * The overlay configuration ConfigFactory builds for a page type.
 */
public class LoadHintView extends LoadHintConfig {
}
