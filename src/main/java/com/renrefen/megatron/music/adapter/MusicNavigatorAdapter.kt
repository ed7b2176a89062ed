/*
 * Builds the tab strip for a ViewPager. The number of tabs and each tab's title come from the
 * pager's adapter, one shared indicator draws the selection underline, and clicking a tab moves
 * the pager to that tab's index. The adapter is read each time a tab is built, so the titles and
 * count follow whatever adapter the pager holds when the navigator asks.
 */
package com.renrefen.megatron.music.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View

import com.renrefen.megatron.R
import com.prefaceio.tracker.TrackMethodHook
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IPagerIndicator
import com.pelraria.business.magicindicator.buildins.commonnavigator.indicators.MusicPageIndicator
import com.pelraria.business.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.pelraria.business.utils.DpUtils

class MusicNavigatorAdapter(viewpager: ViewPager) : CommonNavigatorAdapter() {
    private val viewPager = viewpager
    /**
     * Horizontal gap between tabs, passed to setPadding as it is, without the dp conversion used
     * for the indicator sizes.
     */
    private val pagePadding = 32

    /**
     * Zero when the pager has no adapter yet, so no tabs are built.
     */
    override fun getCount(): Int = viewPager.getAdapter()?.count ?: 0

    override fun getIndicator(context: Context): IPagerIndicator? = MusicPageIndicator(context).apply {
        setMinimumWidth(DpUtils.dp2px(32))
        setLineHeight(DpUtils.dp2px(2))
        setMode(1)
        setColors(ContextCompat.getColor(context, R.color._9c00ff))
    }

    override fun getTitleView(context: Context, index: Int): ClipPagerTitleView {
        return ClipPagerTitleView(context).apply {
            // A missing adapter or a null page title gives an empty label instead of failing.
            setText(viewPager.getAdapter()?.getPageTitle(index)?.toString() ?: "")
            setTextColor(ContextCompat.getColor(context, R.color._222222))
            setClipColor(ContextCompat.getColor(context, R.color._9c00ff))
            setTypeface(Typeface.SERIF)
            setNormalAlpha(1.0f)
            setPosition(index)

            // first tab: no left padding, last tab: no right padding
            val padding = if (index == 0) {
                Pair(0, pagePadding)
            } else if (index != getCount() - 1) {
                // With three pages, index 0 gets (0, 32), index 1 gets (32, 32) and index 2 gets
                // (32, 0); with a single page, index 0 takes the first branch and gets (0, 32).
                Pair(pagePadding, pagePadding)
            } else {
                Pair(pagePadding, 0)
            }
            setPadding(padding.first, 0, padding.second, 0)

            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The click is reported to the tracker before the pager switches page.
                    TrackMethodHook.onClick(view)
                    viewPager.setCurrentItem(index)
                }
            })
        }
    }
}
