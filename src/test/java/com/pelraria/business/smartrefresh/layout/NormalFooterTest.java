/*
 * Drives a SmartRefreshLayout with a NormalFooter through a pull-up gesture and checks the
 * footer's hint text and progress bar at each stage: idle, pulling, ready to release, loading,
 * result and reset. Touch events go straight to dispatchTouchEvent and time advances by idling the
 * main looper, so each state change settles before its assertion.
 */
package com.pelraria.business.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.smartrefresh.load.NormalFooter;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelraria.business.smartrefresh.load.code.ResponseCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NormalFooterTest {

    /**
     * Counts onLoadMore calls made through the layout's listener.
     */
    private int loads;

    @Test
    public void footerHintFollowsPullReleaseLoadAndResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        NormalFooter footer = new NormalFooter(activity);
        View content = new View(activity);
        layout.addView(content, new ViewGroup.LayoutParams(-1, -1));
        layout.addView(footer, new ViewGroup.LayoutParams(-1, -2));
        // The layout is built in code and never inflated, so the step inflation would run is
        // called by hand after the children are added.
        layout.onFinishInflate();
        layout.setEnableLoadMore(true);
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loads++;
            }
        });
        activity.setContentView(layout);
        settle();
        TextView hint = footer.findViewById(R.id.footer_hint_text);
        View progress = footer.findViewById(R.id.footer_progressbar);
        // Shown once the layout has measured it.
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The idle hint is compared with literal text; the later states are compared with string
        // resources.
        assertEquals("上拉加载更多", hint.getText().toString());

        long t = SystemClock.uptimeMillis();
        // A 30 px upward pull, from y 400 to 370, keeps the pull-up hint. Moving on to y 0 passes
        // the release threshold, and the hint switches to ready.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 380, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 370, 0));
        assertEquals(activity.getString(R.string.shdsn_pull_up_load_more), hint.getText().toString());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 50, 0, 0));
        assertEquals(activity.getString(R.string.shdsn_footer_hint_load_ready), hint.getText().toString());
        // Releasing past the threshold starts one load: the listener runs once, and the footer
        // shows the loading hint with its progress bar.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 0, 0));
        settle();
        assertEquals(1, loads);
        assertEquals(activity.getString(R.string.shdsn_header_hint_loading), hint.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // onLoadResult with a count of 5 and SUCCESS writes a message containing the count and
        // hides the progress bar.
        footer.onLoadResult(5, ResponseCode.SUCCESS);
        assertEquals("为您推荐了5条新内容", hint.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());

        // finishLoadMore brings back the pull-up hint and returns the content to translation 0
        // once settled.
        layout.finishLoadMore();
        settle();
        assertEquals(activity.getString(R.string.shdsn_pull_up_load_more), hint.getText().toString());
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    /**
     * Two seconds of main-looper time, enough for the layout's animations to finish.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
