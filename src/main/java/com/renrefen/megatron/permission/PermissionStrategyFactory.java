/*
 * Picks the permission-guide strategy for the device's ROM: the Huawei strategy on Huawei,
 * otherwise null, which callers must check.
 */
package com.renrefen.megatron.permission;

import android.content.Context;

import com.renrefen.megatron.permission.huawei.HuaweiPermissionGuideStrategy;
import com.pelraria.business.utils.RomUtils;

public class PermissionStrategyFactory {

    /**
     * 根据机型创建权限引导策略
     */
    public static PermissionStrategy createStrategy(Context context) {
        if (RomUtils.isHuawei()) {
            //华为
            return new HuaweiPermissionGuideStrategy(context);
        }
        return null;
    }

}
