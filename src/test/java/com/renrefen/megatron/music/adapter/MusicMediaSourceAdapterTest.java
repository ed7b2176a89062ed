package com.renrefen.megatron.music.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

    @Test
    public void bindsRowsAndRoutesChildClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity.getApplication());
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        MusicMediaSourceAdapter adapter = new MusicMediaSourceAdapter();
        adapter.bindToRecyclerView(recyclerView);
        final List<String> bound = new ArrayList<>();
        adapter.setSourceListener(item -> bound.add(item.getId()));
        final Object[] click = new Object[3];
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (a, view, position) -> {
            click[0] = a;
            click[1] = view.getId();
            click[2] = position;
        });
        adapter.setNewData(Arrays.asList(source("s1", "Morning Light", true), source("s2", "Summer Rain", false)));
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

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
}
