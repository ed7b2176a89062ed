/*
 * Adds one-page paging to a linear layout and reports page changes. A PagerSnapHelper snaps while
 * the manager is attached. A child detached during a scroll is reported as released, and a scroll
 * that comes to rest on a new snap view is reported as selected. selectPage reports its target
 * after the next layout, and currentPosition keeps each page from being reported twice.
 */
package com.renrefen.megatron.video.videodetail.view.cutomviewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一屏一页、停靠对齐的 LayoutManager：滑动中离开屏幕的页面报 onPageReleased，
 * 停稳后落在新页面时报 onPageSelected。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageChangeListener pageChangeListener;
    /**
     * Last page reported as selected; NO_POSITION until the first report.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * Kept for the detach listener; updated in onScrollStateChanged before any callback.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    // 刷新数据时的回收不算离开页面，只有滑走的页面才释放
                    if (scrollState != RecyclerView.SCROLL_STATE_IDLE && pageChangeListener != null) {
                        pageChangeListener.onPageReleased(getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 跳到指定页，布局完成后报 onPageSelected
     */
    public void selectPage(int position) {
        pendingPosition = position;
        // scrollToPosition only requests a layout; the report comes from onLayoutCompleted.
        scrollToPosition(position);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper and the listener exist only while attached; onDetachedFromWindow undoes
        // both, so a later attach does not add a second listener.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // With no children, as with an empty list, the pending page waits for a later layout.
        // currentPosition is set too, so the idle check does not report the same page again.
        if (pendingPosition != RecyclerView.NO_POSITION && getChildCount() > 0) {
            int position = pendingPosition;
            pendingPosition = RecyclerView.NO_POSITION;
            currentPosition = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        scrollState = state;
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // At rest the snapped view is the page in view; a null view reports nothing.
            View snapView = snapHelper.findSnapView(this);
            int position = snapView == null ? RecyclerView.NO_POSITION : getPosition(snapView);
            if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                currentPosition = position;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        }
        // Forwarded after any selection, so listeners see onPageSelected before the idle state.
        if (pageChangeListener != null) {
            pageChangeListener.onScrollStateChanged(state);
        }
    }
}
