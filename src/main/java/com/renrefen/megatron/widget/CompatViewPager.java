/*
 * ViewPager whose touch interception can be switched off, so a page with gestures of its own keeps
 * them.
 */
package com.renrefen.megatron.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can be told to leave touches to its page (a page with gestures of its own).
 */
public class CompatViewPager extends ViewPager {

    private boolean abandonIntercept;

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** While true the pager does not take touches away from its current page. */
    public void setAbandonInterceptTouchEvent(boolean abandon) {
        abandonIntercept = abandon;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (abandonIntercept) {
            // While set, the pager cannot take a gesture away from the page once the page has
            // taken it.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
