/*
 * Checks FileDownloader against a local HTTP server that serves a fixed 50,000-byte body on one
 * path and a 404 on another. The run helper records the listener callbacks as strings and waits
 * for a final one by idling the Robolectric main looper. The tests then compare that event list
 * and the bytes or files left on disk.
 */
package com.pelraria.lib.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Filled in startServer with i cast to byte, so the pattern repeats every 256 bytes and a
     * misplaced chunk would change the content.
     */
    private final byte[] body = new byte[50_000];
    /**
     * Incremented only by the 404 handler, so it counts how many times the downloader asked for
     * the missing file.
     */
    private int notFoundHits;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system choose a free loopback port, which url() reads back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/song.mp3", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.mp3", exchange -> {
            notFoundHits++;
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    private List<String> run(String path, File target) throws Exception {
        List<String> events = new ArrayList<>();
        // The failure test passes 2 here and expects three requests to the missing path.
        FileDownloader.download(url(path), target, 2, new DownloadListener() {
            @Override public void onStart() { events.add("start"); }
            // Only the 100% call is recorded, so the expected list does not depend on how many
            // chunks the download reads.
            @Override public void onProgress(int percent, long bytes) {
                if (percent == 100) events.add("100%:" + bytes);
            }
            @Override public void onFailure() { events.add("failure"); }
            @Override public void onComplete() { events.add("complete"); }
        });
        // Polls for up to 10 s, idling the main looper each round so listener calls posted there
        // get delivered.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!events.contains("complete") && !events.contains("failure") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void downloadsTheBodyToTheTargetWithProgress() throws Exception {
        // The Megatron subfolder is never created by the test, so this passes only if the download
        // creates the missing parent folder.
        File target = new File(folder.getRoot(), "Megatron/song.mp3");
        assertEquals(List.of("start", "100%:50000", "complete"), run("/song.mp3", target));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void failsAfterRetriesAndLeavesNoFile() throws Exception {
        File target = new File(folder.getRoot(), "missing.mp3");
        assertEquals(List.of("start", "failure"), run("/missing.mp3", target));
        assertEquals(3, notFoundHits);
        assertFalse(target.exists());
        // An empty folder shows that no partial or extra file was left behind.
        assertTrue(folder.getRoot().list().length == 0);
    }
}
