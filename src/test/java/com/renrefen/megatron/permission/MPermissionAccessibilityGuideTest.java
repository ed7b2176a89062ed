package com.renrefen.megatron.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MPermissionAccessibilityGuideTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "NotificationSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.settings.APP_NOTIFICATION_SETTINGS"), settings);
    }

    @After
    public void tearDown() {
        MPermissionAccessibilityService.setListener(null);
        MPermissionAccessibilityService.instance = null;
    }

    @Test
    public void huaweiOpensNotificationSettingsOnResumeUntilAllowed() {
        ShadowBuild.setManufacturer("HUAWEI");
        ActivityController<MPermissionAccessibilityGuide> guide =
                Robolectric.buildActivity(MPermissionAccessibilityGuide.class).setup();

        // Latest start first: the notification page on resume, after the accessibility settings.
        Intent page = shadowApp.getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", page.getAction());
        assertEquals(app.getPackageName(), page.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowApp.getNextStartedActivity().getAction());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        guide.pause().resume();
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void otherMakerHasNoStrategyAndRunsNothing() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        assertNull(PermissionStrategyFactory.createStrategy(app));

        Robolectric.buildActivity(MPermissionAccessibilityGuide.class).setup().pause().resume();

        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        assertNull(shadowApp.getNextStartedActivity());
    }

    /** EMUI notification page on the service's window: a clickable row holding the "允许通知" label and its switch. */
    private static AccessibilityNodeInfo notificationRow(MPermissionAccessibilityService service, AccessibilityNodeInfo toggle) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
        row.setClickable(true);
        AccessibilityNodeInfo label = AccessibilityNodeInfo.obtain();
        label.setText("允许通知");
        toggle.setCheckable(true);
        shadowOf(root).addChild(row);
        shadowOf(row).addChild(label);
        shadowOf(row).addChild(toggle);
        shadowOf(service).setRootInActiveWindow(root);
        return row;
    }

    @Test
    public void serviceEventsReachStrategyOnlyOnceBound() {
        ShadowBuild.setManufacturer("HUAWEI");
        Robolectric.buildActivity(MPermissionAccessibilityGuide.class).setup();

        MPermissionAccessibilityService service = Robolectric.setupService(MPermissionAccessibilityService.class);
        AccessibilityNodeInfo toggle = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo row = notificationRow(service, toggle);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        service.onAccessibilityEvent(event);
        assertTrue(shadowOf(row).getPerformedActions().isEmpty());

        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        service.onAccessibilityEvent(event);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(row).getPerformedActions());

        // Switch now on: the strategy goes back to the guide and ignores later events.
        toggle.setChecked(true);
        service.onAccessibilityEvent(event);
        service.onAccessibilityEvent(event);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(service).getGlobalActionsPerformed());
        assertEquals(1, shadowOf(row).getPerformedActions().size());
    }

    @Test
    public void aClosedGuideNoLongerGetsTheServiceOrItsBroadcast() {
        ShadowBuild.setManufacturer("HUAWEI");
        MPermissionAccessibilityService service = Robolectric.setupService(MPermissionAccessibilityService.class);
        AccessibilityNodeInfo row = notificationRow(service, AccessibilityNodeInfo.obtain());
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        ActivityController<MPermissionAccessibilityGuide> guide =
                Robolectric.buildActivity(MPermissionAccessibilityGuide.class).setup();
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        guide.pause().stop().destroy();

        service.onAccessibilityEvent(event);
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        service.onAccessibilityEvent(event);
        assertTrue(shadowOf(row).getPerformedActions().isEmpty());
    }
}
