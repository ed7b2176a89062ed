/*
 * Accessibility service that logs each event and passes it to one static listener. On connect it
 * stores itself in the static instance and sends ACTION_SERVICE_CONNECTED over the local broadcast
 * manager, so a waiting guide activity can bind to it.
 */
package com.renrefen.megatron.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.accessibility.AccessibilityEvent;

import com.pelraria.lib.common.log.LogUtils;

/**
 * 转发无障碍事件回调
 */
public class MPermissionAccessibilityService extends AccessibilityService {

    /**
     * Only one listener at a time; while it is null, events are only logged.
     */
    private static Listener listener;

    /**
     * Set in onServiceConnected and read by the guide activity to bind to this service.
     */
    public static MPermissionAccessibilityService instance;

    /**
     * 设置监听器
     *
     * @param listener listener
     */
    public static void setListener(Listener listener) {
        MPermissionAccessibilityService.listener = listener;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        LogUtils.logWithTag(event.toString(), "zb");
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        LogUtils.logWithTag("MPermissionAccessibilityService onServiceConnected", "zb");
        // Set before the broadcast so a receiver that reacts to it finds a non-null instance.
        instance = this;
        //发送通知绑定成功
        Intent intent = new Intent();
        intent.setAction(MPermissionAccessibilityGuide.ACTION_SERVICE_CONNECTED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public interface Listener {
        void onEvent(AccessibilityEvent event);
    }
}
