/*
 * Builds a parameter map for one event and posts it through HttpClient. The answer goes to a
 * SourceReporter.ReportResponse created with null.
 */
package com.renrefen.megatron.report.pio;

import android.view.View;

import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.report.SourceReporter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends analytics events, with the on-screen position of the view that caused them when given.
 */
public final class ActiveEventReporter {

    static final String URL = "https://api.app.example/report/active-event";

    private ActiveEventReporter() {
    }

    public static void report(ActiveEvent event, View view) {
        Map<String, String> params = new HashMap<>();
        // Locale.US keeps the lower-casing the same whatever the device locale; for example,
        // MUSIC_PAGE_SET_RING_CLICK becomes music_page_set_ring_click.
        params.put("event", event.name().toLowerCase(Locale.US));
        // With no view, only the event name is sent.
        if (view != null) {
            int[] location = new int[2];
            // getLocationOnScreen fills location with the view's top-left corner in screen
            // coordinates, x first.
            view.getLocationOnScreen(location);
            params.put("x", String.valueOf(location[0]));
            params.put("y", String.valueOf(location[1]));
        }
        HttpClient.request(URL, params, new SourceReporter.ReportResponse(null));
    }
}
