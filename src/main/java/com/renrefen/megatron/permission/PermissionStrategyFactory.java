package com.renrefen.megatron.permission;

import android.content.Context;

import com.renrefen.megatron.permission.huawei.HuaweiPermissionGuideStrategy;
import com.pelraria.business.utils.RomUtils;

public class PermissionStrategyFactory {

    /**
     * 根据机型创建权限引导策略
     */
    public static PermissionStrategy createStrategy(Context context) {
        PermissionStrategy result;
        if (RomUtils.isHuawei()) {
            //华为
            result = new HuaweiPermissionGuideStrategy(context);
            return result;
        }
        return null;
    }

}
