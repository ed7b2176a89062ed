/*
 * What a device-specific guide provides: the permission names to work through, an action for each
 * name, and handling of accessibility events with the service passed in.
 */
package com.renrefen.megatron.permission;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public interface PermissionStrategy {

    List<String> getPermissionNames();

    void bindService(AccessibilityService service);

    void onPermissionAction(String permissionName);

    void handleEvent(AccessibilityEvent event, AccessibilityService service);

}
