/*
 * Hosts a single IPagerNavigator and forwards scroll callbacks to it, which ViewPagerHelper.bind
 * feeds from a ViewPager. The navigator's view fills this container.
 */
package com.pelraria.business.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IPagerNavigator;

/**
 * 页面指示器容器，放一个导航并把页面滚动交给它（选中页由滚动位置决定）
 */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again returns early, so it is neither rebuilt nor notified
        // again.
        if (this.navigator == navigator) {
            return;
        }
        this.navigator = navigator;
        // Drops the previous navigator's view. A navigator that isn't a View still gets scroll
        // calls but shows nothing.
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (navigator != null) {
            // Called after the view is added, so a CommonNavigator builds its titles while already
            // inside this container. Passing null only clears it.
            navigator.onAttachToMagicIndicator();
        }
    }
}
