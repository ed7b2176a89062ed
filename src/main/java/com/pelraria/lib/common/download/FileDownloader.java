/*
 * download posts onStart, then runs fetch on a shared thread pool inside a retry loop; each fetch
 * opens its own connection, streams the body into the temporary file and renames it over the
 * target. All listener calls go through one main-thread handler, so they arrive in the order they
 * were posted, with onStart first and exactly one of onComplete or onFailure last.
 */
package com.pelraria.lib.common.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL to a file over HTTP on a background thread. The body is written to a ".tmp"
 * file beside the target and renamed when complete; a failed attempt is retried up to the given
 * number of times. Callbacks run on the main thread.
 */
public class FileDownloader {
    /**
     * A cached pool gives each concurrent download its own thread and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final String url, final File target, final int retries, final DownloadListener listener) {
        MAIN.post(listener::onStart);
        EXECUTOR.execute(() -> {
            // retries counts extra tries: 2 gives attempts 0, 1 and 2, three fetches in all, and a
            // negative value still gives one fetch.
            for (int attempt = 0; attempt <= Math.max(0, retries); attempt++) {
                try {
                    fetch(url, target, listener);
                    MAIN.post(listener::onComplete);
                    return;
                } catch (IOException | RuntimeException e) {
                    // tried again below, or reported once all tries are used
                }
            }
            // Reached only after every attempt threw, so onComplete and onFailure are never both
            // posted.
            MAIN.post(listener::onFailure);
        });
    }

    private static void fetch(String url, File target, final DownloadListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(30_000);
        File tmp = new File(target.getPath() + ".tmp");
        try {
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 fails this attempt: 404 / 100 is 4, so it throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            // -1 when the server sends no length; progress then stays 0 and the length check below
            // is skipped.
            final long length = connection.getContentLengthLong();
            File parent = target.getParentFile();
            // Creates missing parent folders first; failing to do so fails the attempt before any
            // byte is read.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long written = 0;
            // Starting at -1 makes the first chunk always post progress, even at 0 percent.
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    // Example: 4,096 of 10,000 bytes gives 409,600 / 10,000 = 40; multiplying
                    // before dividing keeps integer precision, and long arithmetic avoids
                    // overflow.
                    final int percent = length > 0 ? (int) (written * 100 / length) : 0;
                    // Posting only when the whole percent changes keeps a known-length download to
                    // at most 101 progress events.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // A final copy of the running total for the posted lambda, which cannot
                        // capture the changing variable.
                        final long bytes = written;
                        MAIN.post(() -> listener.onProgress(percent, bytes));
                    }
                }
            }
            // Catches a stream that ended early; the temporary file is then removed by the finally
            // block.
            if (length > 0 && written != length) {
                throw new IOException("incomplete body");
            }
            // An existing target is deleted first because renameTo may not replace it; either
            // failure fails the attempt.
            if ((target.exists() && !target.delete()) || !tmp.renameTo(target)) {
                throw new IOException("cannot move to " + target);
            }
        } finally {
            // Runs on success too: after a successful rename the temporary file no longer exists,
            // so this only clears what a failed attempt left.
            tmp.delete();
            connection.disconnect();
        }
    }
}
