/*
 * Base for the permission-guide strategies. It holds the context used to open settings pages, a
 * current event type, and a dispatch from permission names to hook methods. onPermissionAction
 * reacts only to the incoming-call notification name and sends it to onDialNotiPermission, which
 * does nothing here; a subclass overrides it to act. Any other name is ignored.
 */
package com.renrefen.megatron.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public abstract class AbsPermissionStrategy implements PermissionStrategy {

    protected Context context;

    /**
     * Starts as DEFAULT; subclasses switch it through setEventType.
     */
    protected AccessibilityEventType eventType = AccessibilityEventType.DEFAULT;

    public AbsPermissionStrategy(Context context) {
        this.context = context;
    }

    protected void setEventType(AccessibilityEventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public void onPermissionAction(String type) {
        if (PermissionConstants.DIAL_NOTI_PERMISSION.equals(type)) {
            onDialNotiPermission();
        }
    }

    protected void onDialNotiPermission() {

    }

    /**
     * 跳转页面
     */
    public boolean startIntentSafely(Intent intent) {
        if (intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities != null && activities.size() > 0) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
