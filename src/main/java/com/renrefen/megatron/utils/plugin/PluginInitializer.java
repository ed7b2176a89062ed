/*
 * Reads the cloud control config and logs whether the reading plugin is on; nothing else is
 * started.
 */
package com.renrefen.megatron.utils.plugin;

import android.content.Context;

import com.pelraria.lib.common.log.LogUtils;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.global.CloudControlHelper;

/**
 * Plugins of the main screen. The only one the cloud config names is the reading plugin (阅读包,
 * isShowRbt / rbtUrl); its package is not part of this app, so init only logs whether the config
 * turns it on.
 */
public class PluginInitializer {

    public static void init(Context context) {
        CloudControlConfig config = CloudControlHelper.getConfig();
        // On needs a loaded config, isShowRbt true and a non-blank rbtUrl; a null config counts as
        // off, so the log line never reads from it.
        boolean rbt = config != null && config.isShowRbt() && !EmptyChecks.isBlank(config.getRbtUrl());
        LogUtils.d("PluginInitializer: reading plugin " + (rbt ? "on, " + config.getRbtUrl() : "off"));
    }
}
