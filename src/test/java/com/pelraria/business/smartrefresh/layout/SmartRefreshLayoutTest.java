/*
 * Exercises SmartRefreshLayout with MusicRefreshHeader, a 30-row RecyclerView and MegatronFooter,
 * set up with the screens' flags. It covers pull-to-refresh, loading by pull or by scrolling to
 * the end, no-more-data, auto-refresh and repeated finishes. Gestures come from drag, and results
 * are read from the listener counters and from the list's translationY. That value equals the
 * header height while refreshing and minus the footer height while loading. Every step ends in
 * settle, so animations and posted work finish first.
 */
package com.pelraria.business.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelraria.business.smartrefresh.load.MegatronFooter;
import com.pelraria.business.smartrefresh.load.MusicRefreshHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    private SmartRefreshLayout layout;
    private MusicRefreshHeader header;
    private MegatronFooter footer;
    private RecyclerView list;
    /**
     * Incremented by the listener; each test starts from 0 because JUnit creates a new instance
     * per test.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        header = new MusicRefreshHeader(activity);
        footer = new MegatronFooter(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        layout.addView(header, new ViewGroup.LayoutParams(-1, -2));
        layout.addView(list, new ViewGroup.LayoutParams(-1, -1));
        layout.addView(footer, new ViewGroup.LayoutParams(-1, -2));
        // Called by hand because the layout is built in code rather than inflated.
        layout.onFinishInflate();
        // The screens' own set-up sequence.
        layout.setEnableOverScrollDrag(false);
        // With auto load-more on, reaching the end of the list starts a load without a pull. Tests
        // that count manual pulls switch it off first.
        layout.setEnableAutoLoadMore(true);
        layout.setEnableLoadMore(true);
        layout.setEnableOverScrollBounce(true);
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loads++;
            }
        });
        activity.setContentView(layout);
        settle();
    }

    @Test
    public void pullDownPastHeaderRefreshesAndFinishClosesHeader() {
        // A 360 px pull, from y 40 to 400, passes the refresh trigger. The list is then held one
        // header height down while the header's frame animation runs.
        drag(40, 400);
        assertEquals(1, refreshes);
        assertEquals(header.getHeight(), list.getTranslationY(), 0.5f);
        assertTrue(frames().isRunning());

        layout.finishRefresh();
        settle();
        assertEquals(0f, list.getTranslationY(), 0f);
        assertFalse(frames().isRunning());
        assertEquals(0, loads);

        // A second finish, or a finish of a load that never started, changes nothing.
        layout.finishRefresh();
        layout.finishLoadMore();
        settle();
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void shortPullSpringsBackAndPullContinuesAfterListReachesTop() {
        // A 40 px pull stays short of the trigger, so the list springs back to 0 without
        // refreshing.
        drag(40, 80);
        assertEquals(0, refreshes);
        assertEquals(0f, list.getTranslationY(), 0f);
        // A pull that starts with the list scrolled away from its top first scrolls the list back,
        // then goes on to pull the header in the same gesture.
        list.scrollBy(0, 180);
        settle();
        assertTrue(list.canScrollVertically(-1));
        // The first part of this 420 px pull scrolls the list back to its top, and the rest pulls
        // the header far enough to refresh.
        drag(40, 460);
        assertEquals(1, refreshes);
    }

    @Test
    public void pullUpAtEndLoadsOnlyWhenEnabledAndMoreData() {
        // Auto load-more is off, so reaching the end starts nothing by itself and only pulls can
        // load.
        layout.setEnableAutoLoadMore(false);
        scrollToEnd();
        layout.setEnableLoadMore(false);
        drag(400, 40);
        assertEquals(0, loads);

        layout.setEnableLoadMore(true);
        drag(400, 40);
        assertEquals(1, loads);
        // While loading, the list is held up by the footer height.
        assertEquals(-footer.getHeight(), list.getTranslationY(), 0.5f);
        layout.finishLoadMore();
        settle();
        assertEquals(0f, list.getTranslationY(), 0f);

        // With no more data, a pull adds no load and the footer hides its load-more text. Clearing
        // the flag makes the next pull load again, for 2 loads in all.
        layout.setNoMoreData(true);
        drag(400, 40);
        assertEquals(1, loads);
        assertEquals(View.GONE, footer.findViewById(R.id.tv_load_more_content).getVisibility());

        layout.setNoMoreData(false);
        drag(400, 40);
        assertEquals(2, loads);
    }

    @Test
    public void scrollingToTheEndLoadsMoreOnceAndNoMoreDataSticksAfterFinish() {
        // 100000 px overshoots the 1800 px list, so it lands at the end and auto load-more fires
        // once. A further scroll while that load runs adds none.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(1, loads);
        list.scrollBy(0, 10);
        settle();
        assertEquals(1, loads);

        // The music list finishes the load and then reports that no pages remain.
        layout.finishLoadMore();
        // Setting no-more-data after finishLoadMore leaves the footer's text and icon hidden.
        layout.setNoMoreData(true);
        settle();
        assertEquals(View.GONE, footer.findViewById(R.id.tv_load_more_content).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.iv_load_more).getVisibility());

        // Switched off, reaching the end only bounces.
        layout.setNoMoreData(false);
        // With auto load-more off, scrolling back up and then to the end again starts no load and
        // leaves the list untranslated.
        layout.setEnableAutoLoadMore(false);
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        settle();
        assertEquals(1, loads);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void autoRefreshFiresOnceAfterTheLayoutRuns() {
        // Two autoRefresh calls before the looper runs give a single refresh, which fires only
        // once the looper runs.
        layout.autoRefresh();
        layout.autoRefresh();
        assertEquals(0, refreshes);
        settle();
        assertEquals(1, refreshes);
        assertEquals(header.getHeight(), list.getTranslationY(), 0.5f);
        // No pull starts while refreshing.
        drag(40, 400);
        assertEquals(1, refreshes);
    }

    /**
     * The header's refreshing image holds an AnimationDrawable; whether it is running shows
     * whether the header is refreshing.
     */
    private AnimationDrawable frames() {
        return (AnimationDrawable) ((ImageView) header.findViewById(R.id.iv_music_refreshing)).getDrawable();
    }

    private void scrollToEnd() {
        // Position 29 is the last of the 30 rows.
        list.scrollToPosition(29);
        settle();
    }

    /**
     * Sends DOWN at fromY, then ten MOVEs 10 ms apart, each one tenth of the way further, then UP
     * at toY at 120 ms, then settles. For a drag from 40 to 400, the moves go to 76, 112, and so
     * on up to 400.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Thirty rows of 60 px each, 1800 px in all.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(-1, 60));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 30;
        }
    }
}
