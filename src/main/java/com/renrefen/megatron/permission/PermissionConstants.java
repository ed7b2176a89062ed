package com.renrefen.megatron.permission;

/**
 * 权限引导相关常量.
 */
public class PermissionConstants {

    /**来电通知权限*/
    public static final String DIAL_NOTI_PERMISSION = "dial_noti_permission";

}
