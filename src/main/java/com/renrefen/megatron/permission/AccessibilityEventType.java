/*
 * Kinds of permission or settings step a strategy can be working on. Each constant carries a
 * display label, returned by getName.
 */
package com.renrefen.megatron.permission;

public enum AccessibilityEventType {

    DEFAULT("默认辅助功能"),
    TOAST("悬浮窗"),
    SHORTCUT("快捷键"),
    AUTOBOOT("自启动"),
    CALLRINGTONE("来电铃声修改"),
    CALLPHONE("拨打电话"),
    DIALNOTI("来电通知"),
    TRUST_APP("信任此应用"),
    BACKGROUNDPROTECT("后台保护"),
    SYSTEMDIALING("来电替换页"),
    BACKGROUND_SHOW("后台弹出显示"),
    LOCKSCREENSHOW("锁屏显示"),
    BACKSHOW("后台弹出"),
    SHOWINLOCKSCREEN_PERMISSION("锁屏显示权限"),
    GETAPPINFO("获取应用信息"),
    NOTPOWER("禁用电源优化");

    private String name;

    AccessibilityEventType(String name) {
        this.name = name;
    }

    /**
     * Returns the label given in the constructor, unlike Enum.name(), which returns the constant's
     * identifier.
     */
    public String getName() {
        return name;
    }
}
