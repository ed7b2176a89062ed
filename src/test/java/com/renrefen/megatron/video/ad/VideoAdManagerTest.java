/*
 * Checks where VideoAdManager puts ad pages into the shared video list under Robolectric. setUp
 * starts Mediation with XMSource registered and builds two plain video entities. It hands the same
 * list to both VideoPageAdapter and VideoAdManager, so the manager's inserts appear directly in
 * videos. Each loadAd is followed by idling the main looper, so material delivered there is placed
 * before the assertions run.
 */
package com.renrefen.megatron.video.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenvenex.shadow.branch.source.xm.DouYinMaterial;
import com.fenvenex.shadow.branch.source.xm.XMSource;
import com.fenvenex.shadow.mediation.Mediation;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.xm.XMConfig;
import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;
import com.renrefen.megatron.video.videodetail.tracker.VideoSessionTracker;
import com.renrefen.megatron.video.videodetail.view.adapter.VideoPageAdapter;
import com.renrefen.megatron.video.videodetail.view.cutomviewpager.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdManagerTest {

    /**
     * Shared by the adapter and the manager; the tests read it to see what was inserted.
     */
    private final List<DouYinVideoEntity> videos = new ArrayList<>();
    private VideoAdManager adManager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mediation.init(new MediationConfig.Builder().application(activity.getApplication()).build());
        XMSource.register(Mediation.getManager(), new XMConfig.Builder().build());
        for (int i = 1; i <= 2; i++) {
            DouYinVideoEntity video = new DouYinVideoEntity();
            video.setUrl("http://localhost/v/" + i + ".mp4");
            videos.add(video);
        }
        VideoPageAdapter adapter = new VideoPageAdapter(activity, new CustomRecyclerView(activity), videos,
                new VideoSessionTracker(), "");
        adManager = new VideoAdManager(adapter, videos, 1);
    }

    @Test
    public void putsTheLoadedMaterialAfterThePageWhenScrollingUp() {
        DouYinVideoEntity first = videos.get(0);

        // Scrolling up at index 0 puts the ad entity at index 1, after the current page. The list
        // grows from 2 to 3, the original first entry stays in place, and the last entry has no
        // material.
        adManager.loadAd(0, 0, "up");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, videos.size());
        assertSame(first, videos.get(0));
        assertTrue(videos.get(1).getAdMaterial() instanceof DouYinMaterial);
        assertNull(videos.get(2).getAdMaterial());
    }

    @Test
    public void asksOncePerIndexAndNeverPutsTwoAdsTogether() {
        // Scrolling down with index 1 and position 1 puts the ad at position 1.
        adManager.loadAd(1, 1, "down");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videos.get(1).getAdMaterial() instanceof DouYinMaterial);

        // same index again: no second request
        adManager.loadAd(1, 2, "up");
        // the page before position 2 is already an ad
        adManager.loadAd(7, 2, "down");
        shadowOf(Looper.getMainLooper()).idle();

        // Neither later call adds an entry. The repeated index 1 is skipped, and index 7 at
        // position 2 would sit right after the ad at 1, so the list stays at 3.
        assertEquals(3, videos.size());
    }
}
