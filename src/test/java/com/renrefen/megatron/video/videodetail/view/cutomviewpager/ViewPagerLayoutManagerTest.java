package com.renrefen.megatron.video.videodetail.view.cutomviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
                events.add("selected " + position);
            }

            @Override
            public void onScrollStateChanged(int state) {
                events.add("state " + state);
            }
        });
        recyclerView.setAdapter(new PageAdapter(10));
        activity.setContentView(recyclerView);
        idle();
    }

    @Test
    public void selectsThePageAskedForOnceLaidOut() {
        layoutManager.selectPage(0);
        assertEquals(listOf(), events);

        idle();

        assertEquals(listOf("selected 0"), events);
    }

    @Test
    public void scrollingReleasesTheOldPageAndSelectsTheNewOne() {
        layoutManager.selectPage(0);
        idle();
        events.clear();

        recyclerView.smoothScrollToPosition(1);
        idle();

        assertEquals(listOf("state 2", "released 0", "selected 1", "state 0"), events);
    }

    private static List<String> listOf(String... items) {
        return Arrays.asList(items);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        PageAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = new View(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
