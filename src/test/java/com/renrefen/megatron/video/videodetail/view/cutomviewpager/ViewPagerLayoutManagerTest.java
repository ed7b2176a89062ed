/*
 * Records each PageChangeListener call that ViewPagerLayoutManager makes as a string and compares
 * the list with the expected sequence. setUp attaches the layout manager and listener before the
 * adapter and fills ten video entities. It sets the view as content and idles the main looper, so
 * the first layout is done before any test runs. idle advances the looper two seconds so layout
 * and smooth scrolls can finish.
 */
package com.renrefen.megatron.video.videodetail.view.cutomviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;
import com.renrefen.megatron.video.videodetail.tracker.VideoSessionTracker;
import com.renrefen.megatron.video.videodetail.view.adapter.VideoPageAdapter;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinVideoPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerLayoutManagerTest {

    private final List<String> events = new ArrayList<>();
    private CustomRecyclerView recyclerView;
    private VideoPageAdapter adapter;
    private ViewPagerLayoutManager layoutManager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new CustomRecyclerView(activity);
        layoutManager = new ViewPagerLayoutManager(activity, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageReleased(int position) {
                events.add("released " + position);
            }

            @Override
            public void onPageSelected(int position) {
                // the selected page is laid out and reachable through the adapter
                events.add("selected " + position + (adapter.getViewAt(position) instanceof DouYinVideoPageView ? "" : " (no page)"));
            }

            @Override
            public void onScrollStateChanged(int state) {
                events.add("state " + state);
            }
        });
        List<DouYinVideoEntity> videos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            DouYinVideoEntity video = new DouYinVideoEntity();
            video.setUrl("http://localhost/v/" + i + ".mp4");
            videos.add(video);
        }
        adapter = new VideoPageAdapter(activity, recyclerView, videos, new VideoSessionTracker(), "");
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        idle();
    }

    @Test
    public void selectsThePageAskedForOnceLaidOut() {
        layoutManager.selectPage(0);
        // selectPage alone reports nothing; the selection waits until the looper runs layout.
        assertEquals(listOf(), events);

        idle();

        assertEquals(listOf("selected 0"), events);
    }

    @Test
    public void scrollingReleasesTheOldPageAndSelectsTheNewOne() {
        layoutManager.selectPage(0);
        idle();
        // Clears the selection of page 0, so only the scroll's events remain.
        events.clear();

        recyclerView.smoothScrollToPosition(1);
        idle();

        // In RecyclerView, state 2 is SCROLL_STATE_SETTLING and 0 is SCROLL_STATE_IDLE. The old
        // page is released before the new one is selected, and both happen before the scroll goes
        // idle.
        assertEquals(listOf("state 2", "released 0", "selected 1", "state 0"), events);
    }

    private static List<String> listOf(String... items) {
        return Arrays.asList(items);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
