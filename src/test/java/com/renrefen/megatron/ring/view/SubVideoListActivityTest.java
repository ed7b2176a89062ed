/*
 * Drives the video list screen under Robolectric against a local app server, covering paging,
 * refresh, tapping a row, the save action, argument checks and recovery after a failed page load.
 * Each test calls launch first, which builds the activity through setup and keeps its
 * RecyclerView. rows reads the adapter's data again on every call, so the conditions passed to
 * until see new rows as soon as the main looper delivers them. until advances the looper while
 * polling a condition, and settle advances it a fixed amount so scrolls and animations end before
 * the next gesture.
 */
package com.renrefen.megatron.ring.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout;
import com.renrefen.megatron.R;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.HorizontalRingVideoItem;
import com.renrefen.megatron.common.bean.RingVideoEntity;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.ring.adapter.VideoListAdapter;
import com.renrefen.megatron.video.videoring.view.activity.RingVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.AppServer;

/** The "more" screen against the stand-in server, whose "hot" type holds 12 ring videos. */
public class SubVideoListActivityTest extends ServerTestBase {

    private SubVideoListActivity activity;
    private RecyclerView list;

    private void launch(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubVideoListActivity.class);
        intent.putExtra(SubVideoListActivity.EXTRA_TYPE, type);
        intent.putExtra(SubVideoListActivity.EXTRA_NAME, "热门");
        // setup takes the activity through create, start and resume, so anything the screen starts
        // in those callbacks is already under way when launch returns.
        activity = Robolectric.buildActivity(SubVideoListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private SmartRefreshLayout refreshLayout() {
        return activity.findViewById(R.id.refresh_layout);
    }

    private List<MultiItemEntity> rows() {
        // The cast holds only while the screen installs a VideoListAdapter; getData is read on
        // each call and never cached.
        return ((VideoListAdapter) list.getAdapter()).getData();
    }

    /** Runs the main looper (animations included) until the condition holds, at most 10 s. */
    private static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        // Each round lets 50 ms of looper time pass, then sleeps 5 ms of real time so work on
        // other threads can post its results. The 10 s deadline is wall-clock time, so a condition
        // that never holds fails the test instead of hanging it.
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // The condition is checked again after the loop, so a timeout fails with "timed out"
        // instead of passing silently.
        assertTrue("timed out", condition.call());
    }

    private void settle() {
        // Two seconds of looper time, enough here for pending scroll and refresh animations; it
        // checks nothing itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pagesFromTheServerAndEndsWithTheTrailingRow() throws Exception {
        launch("hot");
        // The first page holds 10 rows, and the first title pins the order the server returns.
        until(() -> rows().size() == 10);
        assertEquals("星空来电", ((RingVideoEntity) rows().get(0)).getTitle());
        settle();

        // Reaching the end of the list loads page 1: the last two videos and the trailing row.
        list.scrollBy(0, 100_000);
        // The 10 rows, plus the last two videos, plus one trailing row make 13: index 11 is the
        // last video and index 12 is the HorizontalRingVideoItem.
        until(() -> rows().size() == 13);
        assertEquals("湖光来电", ((RingVideoEntity) rows().get(11)).getTitle());
        assertTrue(rows().get(12) instanceof HorizontalRingVideoItem);

        // A refresh starts over from page 0 and replaces the rows.
        settle();
        refreshLayout().autoRefresh();
        // Waiting for 10 shows that the 13 rows were replaced, not added to.
        until(() -> rows().size() == 10);
    }

    @Test
    public void tapOpensThePlayerWithTheListAndTheActionSavesTheVideo() throws Exception {
        launch("new");
        // The "new" type yields three rows, and settle comes first because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        until(() -> rows().size() == 3);
        settle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingVideoActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries a list of 2 entries while the screen shows 3 rows, so not
        // every row is passed on; the entry is the tapped one, with id v5.
        assertEquals(2, ((List<?>) started.getSerializableExtra(RingVideoActivity.EXTRA_LIST)).size());
        assertEquals("v5", ((RingVideoEntity) started.getSerializableExtra(RingVideoActivity.EXTRA_ENTITY)).getId());

        // The action view inside the same row starts the save. The test waits for the toast, then
        // checks that a non-empty file named after the id exists under Megatron/video.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_ring_video_action).performClick();
        until(() -> "视频铃声已保存".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(activity.getExternalFilesDir(null), "Megatron/video/v5.mp4");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void emptyTypeClosesTheScreenAndNoContextOpensNothing() {
        launch("");
        // An empty type makes the screen finish during setup.
        assertTrue(activity.isFinishing());
        // The static launch with a null context must start nothing and must not throw.
        SubVideoListActivity.launch(null, "热门", "hot", "", "", "", "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedLoadMoreKeepsThePageAndCanBeRetried() throws Exception {
        launch("hot");
        until(() -> rows().size() == 10);
        settle();
        // With the server stopped, the next page request fails. The toast appears and the rows
        // stay at 10.
        server.stop();
        list.scrollBy(0, 100_000);
        until(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(10, rows().size());

        // Back online, the next try at the end asks for page 1 again.
        server = new AppServer(new File("stubs/server"), 0);
        server.start();
        // The new server was opened on port 0, so it has a fresh port; the property must point
        // HttpClient at it before the next request.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        // Scrolling up and then down again starts a new load more. Finding the first page-1 title
        // at index 10 shows that page 1 was asked for again, not skipped.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100_000);
        until(() -> rows().size() == 13);
        assertEquals("森林来电", ((RingVideoEntity) rows().get(10)).getTitle());
    }
}
