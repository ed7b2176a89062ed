/*
 * Builds a MagicIndicator with a CommonNavigator above a ViewPager and checks two things:
 * MusicPageIndicator's line follows the selected tab, and its delayed sound-bar start is not left
 * queued after a quick detach. The navigator takes its count from the pager adapter, so titles are
 * rebuilt only when the navigator is notified. The title factory records each ClipPagerTitleView
 * it creates in titles. Time advances through settle, which pumps the main looper in 16 ms frames.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.indicators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelraria.business.magicindicator.MagicIndicator;
import com.pelraria.business.magicindicator.ViewPagerHelper;
import com.pelraria.business.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pelraria.business.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerIndicatorTest {

    private ViewPager pager;
    private CommonNavigator navigator;
    private MusicPageIndicator indicator;
    private final List<ClipPagerTitleView> titles = new ArrayList<>();
    /**
     * Backs both the pager pages and the title text. After adding to it, both the pager adapter
     * and the navigator must be notified.
     */
    private final List<String> pages = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator magicIndicator = new MagicIndicator(activity);
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(magicIndicator, new LinearLayout.LayoutParams(-1, 50));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
        pages.add("Pop");
        pages.add("Rock");

        // Wired in the music tab's order: navigator first, pager adapter after.
        navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read fresh on every call. The navigator is set before the pager gets its
                // adapter, so its first build sees 0 and creates no titles until it is notified.
                return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The last indicator built is kept so tests can read its lineRect.
                indicator = new MusicPageIndicator(context);
                indicator.setMinimumWidth(10);
                indicator.setLineHeight(2);
                indicator.setMode(1);
                indicator.setColors(0xff9c00ff);
                return indicator;
            }

            @Override
            public ClipPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView title = new ClipPagerTitleView(context);
                title.setText(pages.get(index));
                title.setPadding(30, 0, 30, 0);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the indicator then follows through the
                        // ViewPagerHelper binding.
                        pager.setCurrentItem(index);
                    }
                });
                // A rebuild always starts at index 0, so clearing here makes titles hold exactly
                // the current tabs, in order.
                if (index == 0) {
                    titles.clear();
                }
                titles.add(title);
                return title;
            }
        });
        magicIndicator.setNavigator(navigator);
        pager.setAdapter(new Pages());
        // Forwards the pager's scroll and selection events to the magic indicator.
        ViewPagerHelper.bind(magicIndicator, pager);
        activity.setContentView(root);
        settle();
    }

    @Test
    public void rebuildsTitlesWhenNotifiedAndIndicatorFollowsPagerAndTaps() {
        // Categories arrive after the pager is bound; the navigator is told to rebuild.
        assertEquals(0, titles.size());
        // Both notifies are needed: the pager adapter's for the new page, and the navigator's to
        // rebuild the titles from the new count of 3.
        pages.add("Jazz");
        pager.getAdapter().notifyDataSetChanged();
        navigator.notifyDataSetChanged();
        settle();
        assertEquals(3, titles.size());
        assertUnder(0);

        // The smooth scroll only finishes inside settle, and the line must then sit under the
        // third title.
        pager.setCurrentItem(2);
        settle();
        assertUnder(2);

        titles.get(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertUnder(1);
    }

    @Test
    public void soundBarsWaitingToStartAreDroppedOnAQuickDetach() {
        // The indicator's context is the activity, so its content view holds the root built in
        // setUp.
        ViewGroup content = ((Activity) indicator.getContext()).findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        content.removeView(root);
        // Attached again, the bars start within 600 ms; the tab goes away before that.
        content.addView(root);
        content.removeView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // No bar start is left waiting on the main looper, holding the detached tab.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * The line must be centred within 1 px of the title's centre, its bottom must equal the
     * indicator height, and its width must be within 1 px of the title width. For example, a title
     * laid out from 100 to 180 needs a centre of 140±1 and a width of 80±1.
     */
    private void assertUnder(int index) {
        ClipPagerTitleView title = titles.get(index);
        float titleCenter = (title.getLeft() + title.getRight()) / 2f;
        assertEquals(titleCenter, indicator.lineRect.centerX(), 1f);
        assertEquals(indicator.getHeight(), indicator.lineRect.bottom, 0f);
        // The sound bars span at least the whole tab.
        assertEquals(title.getWidth(), indicator.lineRect.width(), 1f);
    }

    /**
     * Runs two seconds of frames; the pager's smooth scroll advances in computeScroll, which a
     * drawn frame would call.
     */
    private void settle() {
        // 120 frames of 16 ms make 1920 ms. computeScroll is called by hand each frame because
        // nothing draws in the test.
        for (int i = 0; i < 120; i++) {
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Each page is a bare view that serves as its own key, so isViewFromObject compares identity.
     */
    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
