/*
 * Checks that UrlResolver.init fills its static URL fields from app resources, picking the
 * production or the test host set according to its boolean flag.
 */
package com.pelraria.business.app.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlResolverTest {

    @Test
    public void buildsProductionAndTestUrlsFromResources() {
        Context context = RuntimeEnvironment.getApplication();

        // The fields are static and keep values from earlier inits, so pollingUrl is reset first.
        // The production init must leave it null, while the test init sets it.
        UrlResolver.pollingUrl = null;
        UrlResolver.init(context, false);
        assertEquals("https://location.app.example/api/location", UrlResolver.locationUrl);
        assertEquals("https://video.app.example/api/streamlist", UrlResolver.streamListUrl);
        assertNull(UrlResolver.pollingUrl);

        UrlResolver.init(context, true);
        assertEquals("http://test-location.app.example/api/location", UrlResolver.locationUrl);
        assertEquals("http://test-ad.app.example/api/polling", UrlResolver.pollingUrl);
        assertEquals("http://test-ad.app.example/api/buttons", UrlResolver.buttonsUrl);
    }
}
