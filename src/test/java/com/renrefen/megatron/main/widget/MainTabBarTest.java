package com.renrefen.megatron.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.renrefen.megatron.R;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.callback.ActivityCallbackRegistry;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.login.view.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainTabBarTest extends ServerTestBase {

    private Activity activity;
    private MainTabBar bar;
    private final List<Integer> changes = new ArrayList<>();

    @Before
    public void showBar() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new MainTabBar(activity);
        activity.setContentView(bar);
        bar.setOnTabChangeListener(tab -> changes.add(tab));
    }

    /** Taps a view, then lets the bar's 20 ms switch and any config request finish. */
    private void tap(int id) throws InterruptedException {
        bar.findViewById(id).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Lets the 500 ms click interval pass on both the real and the looper clock. */
    private static void waitClickInterval() throws InterruptedException {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
    }

    @Test
    public void anIconOrALabelSwitchesTheTabButNotTwiceWithin500Ms() throws Exception {
        tap(R.id.iv_tab_music);
        assertEquals(MainTabBar.TAB_MUSIC, bar.getCurrentTab());
        // Music puts the bar on white with dark labels.
        assertEquals(activity.getResources().getColor(R.color.color_333333),
                ((TextView) bar.findViewById(R.id.tv_tab_ring)).getCurrentTextColor());

        tap(R.id.tv_tab_video);
        assertEquals(MainTabBar.TAB_MUSIC, bar.getCurrentTab());

        waitClickInterval();
        tap(R.id.tv_tab_video);
        assertEquals(MainTabBar.TAB_VIDEO, bar.getCurrentTab());
        assertEquals(activity.getResources().getColor(R.color.white),
                ((TextView) bar.findViewById(R.id.tv_tab_ring)).getCurrentTextColor());
        assertEquals("[1001, 1002]", changes.toString());
    }

    @Test
    public void taskAndMyHideWhenTheConfigSaysSo() throws Exception {
        HttpServer config = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        config.createContext("/", exchange -> {
            byte[] body = "{\"code\":\"0\",\"data\":{\"taskTabShow\":\"0\",\"myTabShow\":\"0\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        config.start();
        try {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + config.getAddress().getPort());
            assertTrue(bar.isTabVisible(MainTabBar.TAB_TASK));
            tap(R.id.iv_tab_music);
            assertFalse(bar.isTabVisible(MainTabBar.TAB_TASK));
            assertFalse(bar.isTabVisible(MainTabBar.TAB_MY));
            assertTrue(bar.isTabVisible(MainTabBar.TAB_VIDEO));
            // A bar made later starts from the cached config.
            assertFalse(new MainTabBar(activity).isTabVisible(MainTabBar.TAB_MY));
        } finally {
            config.stop(0);
        }
    }

    @Test
    public void taskAndMyAskForLoginFirstWhenLoggedOut() throws Exception {
        tap(R.id.iv_tab_task);
        assertEquals(MainTabBar.TAB_RING, bar.getCurrentTab());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The login page reports its result under the tag it was started with.
        loginDevice();
        assertTrue(AccountManager.getInstance(AppContext.getContext()).isLogin());
        ActivityCallbackRegistry.getInstance().dispatchResult(activity, login.getStringExtra(LoginActivity.extraTagKey), "ok", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(MainTabBar.TAB_TASK, bar.getCurrentTab());
        assertEquals("[1003]", changes.toString());
    }
}
