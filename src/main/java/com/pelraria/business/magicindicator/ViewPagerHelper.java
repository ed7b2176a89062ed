/*
 * Connects a ViewPager to a MagicIndicator by adding a scroll listener.
 */
package com.pelraria.business.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * 把 ViewPager 的滚动交给 MagicIndicator
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Only scroll offsets are forwarded, not page selection or scroll state. Each call adds
        // another listener, so binding twice forwards every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }
}
