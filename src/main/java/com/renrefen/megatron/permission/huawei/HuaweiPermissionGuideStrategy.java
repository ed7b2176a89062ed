package com.renrefen.megatron.permission.huawei;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.renrefen.megatron.permission.AbsPermissionStrategy;
import com.renrefen.megatron.permission.AccessibilityEventType;
import com.renrefen.megatron.permission.PermissionConstants;

import java.util.Collections;
import java.util.List;

/**
 * 华为(EMUI)权限引导: opens the app's notification page and switches "允许通知" on through the
 * accessibility service.
 */
public class HuaweiPermissionGuideStrategy extends AbsPermissionStrategy {

    private static final String ACTION_APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";
    private static final String ALLOW_NOTIFICATION = "允许通知";

    public HuaweiPermissionGuideStrategy(Context context) {
        super(context);
    }

    @Override
    public List<String> getPermissionNames() {
        return Collections.singletonList(PermissionConstants.DIAL_NOTI_PERMISSION);
    }

    @Override
    public void bindService(AccessibilityService service) {
        // handleEvent receives the service with every event; nothing to hold here.
    }

    /**
     * 来电通知: opens the notification page unless notifications are already allowed.
     */
    @Override
    protected void onDialNotiPermission() {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        Intent intent = new Intent(ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        if (startIntentSafely(intent)) {
            setEventType(AccessibilityEventType.DIALNOTI);
        }
    }

    /**
     * On the notification page: clicks the "允许通知" row while its switch is off; once it is on,
     * goes back to the guide and ends the step.
     */
    @Override
    public void handleEvent(AccessibilityEvent event, AccessibilityService service) {
        if (eventType != AccessibilityEventType.DIALNOTI || event == null || service == null) {
            return;
        }
        int type = event.getEventType();
        if (type != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && type != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            return;
        }
        AccessibilityNodeInfo label = findNode(service.getRootInActiveWindow(), ALLOW_NOTIFICATION, false);
        AccessibilityNodeInfo row = label;
        while (row != null && !row.isClickable()) {
            row = row.getParent();
        }
        if (row == null) {
            return;
        }
        AccessibilityNodeInfo toggle = findNode(row, null, true);
        if (toggle != null && toggle.isChecked()) {
            setEventType(AccessibilityEventType.DEFAULT);
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        } else {
            row.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    /**
     * Depth-first search for the node whose text equals {@code text}, or the first checkable node.
     */
    private static AccessibilityNodeInfo findNode(AccessibilityNodeInfo node, String text, boolean checkable) {
        if (node == null) {
            return null;
        }
        if (checkable ? node.isCheckable() : node.getText() != null && text.contentEquals(node.getText())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findNode(node.getChild(i), text, checkable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
