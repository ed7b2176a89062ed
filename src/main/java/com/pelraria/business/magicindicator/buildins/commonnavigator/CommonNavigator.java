/*
 * Lays out a horizontally scrollable row of titles with an indicator drawn behind them, both built
 * from a CommonNavigatorAdapter. The tree runs from scrollView to container, which holds the
 * indicator at index 0 and the title row above it. notifyDataSetChanged rebuilds both on attach or
 * when the adapter changes. onLayout hands the indicator each title's bounds. onPageScrolled
 * drives the indicator, each title's enter or leave state, and the horizontal scroll. The last
 * scroll state is kept so every layout can replay it.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelraria.business.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IMeasurablePagerTitleView;
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IPagerNavigator;
import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.pelraria.business.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航：一行可横向滚动的标题，下面一层是指示器
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final HorizontalScrollView scrollView;
    private final FrameLayout container;
    private final LinearLayout titleContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private View indicatorView;
    private boolean attached;

    /**
     * These hold the last values passed to onPageScrolled. onLayout replays them, and
     * notifyDataSetChanged clamps them when the title count shrinks.
     */
    private int scrollPosition;
    private float scrollOffset;
    private int scrollOffsetPixels;

    /**
     * Registered with the adapter in setAdapter. It rebuilds on every adapter change, even before
     * attach.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        container = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // 指示器铺满整行标题
                if (indicatorView != null) {
                    // Forces the indicator to exactly the size the title row gave the container,
                    // so it spans the whole row and not just the visible part.
                    indicatorView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }
        };
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A wrap-content width lets the row grow wider than the screen, and that extra width is
        // what the scroll view scrolls through.
        container.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The same adapter returns early; registering the same observer twice would make
        // DataSetObservable throw IllegalStateException.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Before attach only the observer is swapped; onAttachToMagicIndicator does the first
        // build.
        if (attached) {
            notifyDataSetChanged();
        }
    }

    /**
     * 按适配器重建标题和指示器
     */
    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        if (indicatorView != null) {
            container.removeView(indicatorView);
        }
        // Cleared before the null check, so a null adapter leaves an empty row with no indicator.
        indicator = null;
        indicatorView = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that aren't Views are skipped, so child i matches adapter index i only when
            // every title is a View.
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorView = (View) indicator;
            // Index 0 draws the indicator underneath the titles.
            container.addView(indicatorView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the saved position inside the new range: position 4 with a new count of 3 becomes
        // 2, and with a count of 0 it becomes 0. The offsets reset so the replay starts on a whole
        // page.
        if (scrollPosition >= count) {
            scrollPosition = Math.max(count - 1, 0);
            scrollOffset = 0;
            scrollOffsetPixels = 0;
        }
        // The layout pass that follows calls onLayout, which sends the position data and replays
        // the saved scroll.
        requestLayout();
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        // From here on, setAdapter rebuilds at once.
        notifyDataSetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are taken relative to the title row. Content bounds add the title's left edge to
        // its own content offsets, so a title at left 120 with content from 10 to 70 gives 130 to
        // 190.
        List<PositionData> dataList = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.right = v.getRight();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView title = (IMeasurablePagerTitleView) v;
                data.contentLeft = v.getLeft() + title.getContentLeft();
                data.contentRight = v.getLeft() + title.getContentRight();
            } else {
                data.contentLeft = data.left;
                data.contentRight = data.right;
            }
            dataList.add(data);
        }
        if (indicator != null) {
            // The indicator gets a fresh list on every layout, with one entry per title child.
            indicator.onPositionDataProvide(dataList);
        }
        // 重新应用当前页，指示器和标题在布局后就位
        onPageScrolled(scrollPosition, scrollOffset, scrollOffsetPixels);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Saved first, so a later layout can replay exactly this state.
        scrollPosition = position;
        scrollOffset = positionOffset;
        scrollOffsetPixels = positionOffsetPixels;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // This counts title children, not the adapter's count.
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = titleContainer.getChildAt(i);
            if (!(v instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView title = (IPagerTitleView) v;
            // For example, at position 1 with offset 0.3 and 4 titles, title 1 leaves by 0.3 and
            // title 2 enters by 0.3. Titles 0 and 3 get onLeave with 1, meaning fully left.
            if (i == position) {
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        // 让指示器所在的位置停在这一行中间
        if (position >= 0 && position < count && scrollView.getWidth() > 0) {
            // A zero width means the view has not been laid out yet; the scroll is then skipped,
            // and onLayout's replay does it later. next is clamped to the last title, so on the
            // last page the centre stays on that title.
            View current = titleContainer.getChildAt(position);
            View next = titleContainer.getChildAt(Math.min(position + 1, count - 1));
            float currentCenter = (current.getLeft() + current.getRight()) / 2f;
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            // Interpolates between the two title centres: centres 100 and 300 at offset 0.25 give
            // 150, and with a 200-pixel-wide scroll view the row scrolls to 50.
            float center = currentCenter + (nextCenter - currentCenter) * positionOffset;
            scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
        }
    }
}
