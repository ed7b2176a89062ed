package com.renrefen.megatron.music.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelraria.business.AppContext;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.MusicMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicMediaSourceAdapterTest {

    private static MusicMediaSource source(String id, String title, boolean playing) {
        MusicMediaSource source = new MusicMediaSource();
        source.setId(id);
        source.setTitle(title);
        source.setPlaying(playing);
        source.setMaxDuration(60000);
        source.setCurrentDuration(65499);
        source.setIcon("3");
        return source;
    }

    private static RecyclerView list(MusicMediaSourceAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity.getApplication());
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        adapter.bindToRecyclerView(recyclerView);
        return recyclerView;
    }

    private static void layout(RecyclerView recyclerView, Duration time) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void bindsRowsAndRoutesChildClicks() {
        MusicMediaSourceAdapter adapter = new MusicMediaSourceAdapter();
        RecyclerView recyclerView = list(adapter);
        final List<String> bound = new ArrayList<>();
        adapter.setSourceListener(item -> bound.add(item.getId()));
        final Object[] click = new Object[3];
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (a, view, position) -> {
            click[0] = a;
            click[1] = view.getId();
            click[2] = position;
        });
        adapter.setNewData(Arrays.asList(source("s1", "Morning Light", true), source("s2", "Summer Rain", false)));
        layout(recyclerView, Duration.ZERO);

        assertEquals(Arrays.asList("s1", "s2"), bound);
        assertEquals("Summer Rain", ((TextView) adapter.getViewByPosition(recyclerView, 1, R.id.tv_playing_title)).getText().toString());
        assertEquals(View.VISIBLE, adapter.getViewByPosition(recyclerView, 0, R.id.tv_set_ring).getVisibility());
        assertEquals("设为铃声", ((TextView) adapter.getViewByPosition(recyclerView, 0, R.id.tv_set_ring)).getText().toString());
        assertEquals(View.GONE, adapter.getViewByPosition(recyclerView, 1, R.id.tv_set_ring).getVisibility());
        assertEquals(View.VISIBLE, adapter.getViewByPosition(recyclerView, 1, R.id.tv_music_media_source_hot).getVisibility());
        assertEquals("01:05", ((TextView) adapter.getViewByPosition(recyclerView, 0, R.id.tv_play_progress)).getText().toString());
        assertEquals(60000, ((ProgressBar) adapter.getViewByPosition(recyclerView, 0, R.id.play_progress)).getMax());
        assertNull(adapter.getViewByPosition(recyclerView, 5, R.id.tv_set_ring));

        adapter.getViewByPosition(recyclerView, 1, R.id.tv_collection).performClick();
        assertSame(adapter, click[0]);
        assertEquals(R.id.tv_collection, click[1]);
        assertEquals(1, click[2]);
        adapter.getViewByPosition(recyclerView, 0, R.id.music_source_play_hot_zone).performClick();
        assertEquals(R.id.music_source_play_hot_zone, click[1]);
        assertEquals(0, click[2]);
    }

    /** The playing row's set-ring button flips to the earn-gold one after 8 s, then every 3 s. */
    @Test
    public void aReboundRowShowsTheSetRingButtonAndAStoppedRowStopsFlipping() {
        MusicMediaSourceAdapter adapter = new MusicMediaSourceAdapter();
        RecyclerView recyclerView = list(adapter);
        adapter.setNewData(Arrays.asList(source("s1", "Morning Light", true)));
        layout(recyclerView, Duration.ofMillis(8700));
        View setRing = adapter.getViewByPosition(recyclerView, 0, R.id.tv_set_ring);
        View earnGold = adapter.getViewByPosition(recyclerView, 0, R.id.tv_set_ring_eran_gold);
        assertFalse(setRing.isClickable());
        assertEquals(1f, earnGold.getAlpha(), 0f);

        MusicMediaSource setAsRing = source("s3", "Night Drive", true);
        setAsRing.setSetRing(true);
        adapter.setNewData(Arrays.asList(setAsRing));
        layout(recyclerView, Duration.ZERO);
        assertTrue(setRing.isClickable());
        assertFalse(earnGold.isClickable());
        assertEquals(0f, earnGold.getAlpha(), 0f);

        MusicMediaSource playing = source("s1", "Morning Light", true);
        adapter.setNewData(Arrays.asList(playing));
        layout(recyclerView, Duration.ZERO);
        playing.setPlaying(false);
        adapter.refreshPlayState(0, playing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(setRing.isClickable());
    }
}
