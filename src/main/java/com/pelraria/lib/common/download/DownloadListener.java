/*
 * A base with empty hooks: subclasses override only the events they need, and FileDownloader posts
 * each one to the main thread.
 */
package com.pelraria.lib.common.download;

/**
 * Download events, delivered on the main thread. Every hook is optional.
 */
public class DownloadListener {
    public void onStart() {
    }

    /** percent 0..100 of the known length (0 while unknown), bytes written so far. */
    public void onProgress(int percent, long downloadedBytes) {
    }

    public void onFailure() {
    }

    public void onComplete() {
    }
}
