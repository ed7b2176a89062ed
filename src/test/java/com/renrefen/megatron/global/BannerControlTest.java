package com.renrefen.megatron.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.BannerConfig;
import com.renrefen.megatron.widget.BannerControlView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class BannerControlTest extends ServerTestBase {

    @Test
    public void showsTheLoadedBannerAndHidesASlotWithoutOne() throws Exception {
        final AtomicReference<Map<BannerControl.Location, BannerConfig>> loaded = new AtomicReference<>();
        // Only these two locations are requested; the callback arrives through the main looper,
        // which await keeps running.
        BannerControl.Companion.load(locationMap -> loaded.set(locationMap), new BannerControl.Location[]{
                BannerControl.Location.VIDEO_TOP_LEFT, BannerControl.Location.VIDEO_MIDDLE_LEFT});
        Map<BannerControl.Location, BannerConfig> locationMap = await(loaded);

        // the server also has a MUSIC_TOP_RIGHT banner, which was not asked for
        assertEquals(1, locationMap.size());
        BannerConfig top = locationMap.get(BannerControl.Location.VIDEO_TOP_LEFT);
        // Only the end of the image URL is checked; the link is compared in full.
        assertTrue(top.getImgUrl().endsWith("/media/b1.png"));
        assertEquals("https://www.app.example/h5/redbag", top.getLinkUrl());

        Context context = RuntimeEnvironment.getApplication();
        BannerControlView topView = new BannerControlView(context);
        BannerControlView middleView = new BannerControlView(context);
        BannerControl.INSTANCE.showBanner(context, topView, BannerControl.Location.VIDEO_TOP_LEFT, locationMap);
        BannerControl.INSTANCE.showBanner(context, middleView, BannerControl.Location.VIDEO_MIDDLE_LEFT, locationMap);
        assertEquals(View.VISIBLE, topView.getVisibility());
        // VIDEO_MIDDLE_LEFT has no entry in the map, so showBanner sets its view to GONE.
        assertEquals(View.GONE, middleView.getVisibility());
    }
}
