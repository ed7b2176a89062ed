package com.renrefen.megatron.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.serverbean.ServerCloudControlConfig;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

public class CloudControlHelperTest extends ServerTestBase {

    /** The config handed to onSuccess, or "error:<code>:<config>" from onError. */
    private static Object request(boolean force) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        CloudControlHelper.requestConfig(force, new CloudControlHelper.CloudControlListener() {
            @Override
            public void onError(int code, CloudControlConfig config) {
                result.set("error:" + code + ":" + config);
            }

            @Override
            public void onSuccess(CloudControlConfig config) {
                result.set(config);
            }
        });
        return await(result);
    }

    @Test
    public void theServerConfigIsMappedCachedAndPosted() throws Exception {
        final AtomicReference<Object> posted = new AtomicReference<>();
        Observer observer = (o, event) -> {
            // Only events of type 1001 are recorded; their data should be the same config object
            // the listener receives.
            if (((AppEvent) event).getType() == 1001) {
                posted.set(((AppEvent) event).getData());
            }
        };
        AppEventNotifier.getInstance().addObserver(observer);
        try {
            // force is true, so the request goes to the server even if a config is already known.
            CloudControlConfig config = (CloudControlConfig) request(true);
            assertTrue(config.getTaskTabShow());
            assertTrue(config.getMyTabShow());
            assertFalse(config.getTaskDotStatus());
            assertSame(config, posted.get());
            assertSame(config, CloudControlHelper.getConfig());
            // The disk copy survives a restart of the process.
            assertEquals(config, CloudControlHelper.getCachedConfig());
            // A fresh config is answered without another request.
            server.stop();
            assertSame(config, request(false));
        } finally {
            // AppEventNotifier is shared across tests, so the observer is removed even if an
            // assertion fails.
            AppEventNotifier.getInstance().deleteObserver(observer);
        }
    }

    @Test
    public void aFailedRequestGivesTheKnownConfigAndCachesNothing() throws Exception {
        int closedPort;
        // The socket is bound and closed at once, leaving a loopback port that nothing listens on,
        // so the request is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // This replaces the address set by the base setup; the base teardown clears it afterwards.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        // The failure gives code -1 and whatever getConfig returns at that moment.
        assertEquals("error:-1:" + CloudControlHelper.getConfig(), request(true));
        assertNull(CloudControlHelper.getCachedConfig());
    }

    @Test
    public void switchesMapFromTheServerStrings() {
        // The arguments are positional; the string values decide each switch, as the assertions
        // below spell out.
        ServerCloudControlConfig data = new ServerCloudControlConfig("0", "", null,
                "1", "0", "1", null, "1", "0", "1", "0", "1", "0", "1", "2", "https://rbt.example", "h5", null);
        CloudControlConfig config = CloudControlHelper.toConfig(data);
        assertFalse(config.getTaskTabShow());
        assertTrue(config.getMyTabShow());
        // A missing value keeps the client default.
        assertTrue(config.getActivitySiteShow());
        assertTrue(config.getNoticeTabShow());
        assertFalse(config.getGuideTabShow());
        // "1" = passed review, so the app is not under review; "2" also shows the reading plugin.
        assertFalse(config.isExamine());
        assertTrue(config.isShowRbt());
        assertEquals("https://rbt.example", config.getRbtUrl());
        // With the later values "0" and "0" and nothing else set, the config counts as under
        // review.
        assertTrue(CloudControlHelper.toConfig(new ServerCloudControlConfig("0", "", null,
                null, null, null, null, null, null, null, null, null, null, "0", "0", null, null, null)).isExamine());
    }
}
