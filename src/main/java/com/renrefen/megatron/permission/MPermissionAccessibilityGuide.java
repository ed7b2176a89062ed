/*
 * Activity that runs permission steps through the accessibility service. onCreate registers a
 * local receiver, binds to the running service if accessibility is on and the service instance
 * exists, and otherwise opens the system accessibility settings. It then takes a strategy from the
 * factory, which is null off Huawei, and caches the strategy's permission names. Every onResume
 * passes each name to strategy.onPermissionAction, so coming back from settings retries them. Once
 * bound, service events reach strategy.handleEvent through serviceListener.
 */
package com.renrefen.megatron.permission;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.renrefen.megatron.utils.ThreadUtils;

import java.util.List;

public class MPermissionAccessibilityGuide extends Activity {

    /**
     * Null when the factory has no strategy for this device; permissionNames then stays null, so
     * handlePermissions does nothing.
     */
    private PermissionStrategy strategy;
    private List<String> permissionNames;
    public static final String ACTION_SERVICE_CONNECTED = "action.service.connected";
    /**
     * Events are dropped until bindAccessibilityService sets this.
     */
    private AccessibilityService accessibilityService;

    /**
     * Handles the service's connected broadcast, which comes when accessibility was turned on
     * after this activity was created.
     */
    private BroadcastReceiver connectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case ACTION_SERVICE_CONNECTED:

                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the static instance when the runnable runs; the service sets
                            // it before it sends the broadcast.
                            bindAccessibilityService(MPermissionAccessibilityService.instance);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Forwards an event only when both the service and the strategy are present, so events before
     * binding, or on devices without a strategy, are dropped.
     */
    private MPermissionAccessibilityService.Listener serviceListener = new MPermissionAccessibilityService.Listener() {
        @Override
        public void onEvent(AccessibilityEvent event) {
            if (accessibilityService != null && strategy != null) {
                strategy.handleEvent(event, accessibilityService);
            }
        }
    };

    /**
     * 依次处理各项权限
     */
    private void handlePermissions() {
        if (permissionNames == null) {
            return;
        }
        final int N = permissionNames.size();
        for (int i = 0; i < N; i++) {
            String permissionName = permissionNames.get(i);
            strategy.onPermissionAction(permissionName);
        }
    }

    /**
     * 绑定Service.
     *
     * @param service AccessibilityService对象
     */
    private void bindAccessibilityService(AccessibilityService service) {
        // The service keeps a single static listener, so binding replaces any listener set
        // earlier.
        MPermissionAccessibilityService.setListener(serviceListener);
        this.accessibilityService = service;
    }

    /**
     * 无障碍权限是否可用.
     */
    public static boolean isAccessibilityEnabled(Context context) throws RuntimeException {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager.isEnabled();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SERVICE_CONNECTED);
        LocalBroadcastManager.getInstance(this).registerReceiver(connectedReceiver, intentFilter);

        if (isAccessibilityEnabled(this) && MPermissionAccessibilityService.instance != null) {
            bindAccessibilityService(MPermissionAccessibilityService.instance);
        } else {
            // The user is sent to the system settings; once the service connects, its broadcast
            // binds it through connectedReceiver.
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
        // The strategy is assigned after binding, and serviceListener checks it for null, so any
        // event that arrives first is dropped.
        strategy = PermissionStrategyFactory.createStrategy(this);
        if (strategy != null) {
            permissionNames = strategy.getPermissionNames();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handlePermissions();
    }

    /**
     * The receiver and the service's listener both hold this activity, so both let go of it here.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectedReceiver);
        MPermissionAccessibilityService.setListener(null);
        super.onDestroy();
    }
}
