/*
 * Draws a filled bar along the bottom edge that slides and stretches between titles as pages
 * scroll. Title bounds arrive once through onPositionDataProvide and are kept by reference. Each
 * onPageScrolled call then interpolates the bar between the current title and the next, using
 * outer edges or text edges depending on mode. It also picks a color and invalidates so onDraw
 * paints the stored rectangle. The bar has no meaningful place until both calls have happened.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pelraria.business.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 直线指示器：画在选中标题下方，随页面滚动在两个标题之间移动
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * 线和整个标题一样宽
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * 线和标题文字一样宽
     */
    public static final int MODE_WRAP_CONTENT = 1;

    protected RectF lineRect = new RectF();
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<PositionData> positionDataList;
    private int mode = MODE_MATCH_EDGE;
    private int lineHeight;
    private int[] colors;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Default thickness is 3 dp converted with the screen density, e.g. 6 px at density 2.0.
        lineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && colors.length > 0) {
            // Colors cycle by page index: with three colors, page 4 uses colors[1].
            paint.setColor(colors[position % colors.length]);
        }
        int last = positionDataList.size() - 1;
        // Indexes are clamped, so on the last page current and next are the same title and the bar
        // stays still.
        PositionData current = positionDataList.get(Math.min(position, last));
        PositionData next = positionDataList.get(Math.min(position + 1, last));
        float currentLeft = mode == MODE_WRAP_CONTENT ? current.contentLeft : current.left;
        float currentRight = mode == MODE_WRAP_CONTENT ? current.contentRight : current.right;
        float nextLeft = mode == MODE_WRAP_CONTENT ? next.contentLeft : next.left;
        float nextRight = mode == MODE_WRAP_CONTENT ? next.contentRight : next.right;
        // Each edge is interpolated linearly: current 0..100, next 100..180 and offset 0.5 give a
        // bar from 50 to 140.
        lineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        lineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        lineRect.bottom = getHeight();
        // The bar sits flush with the view's bottom and is lineHeight pixels tall.
        lineRect.top = lineRect.bottom - lineHeight;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    /**
     * @return 第 index 个标题的位置，没有时返回 null
     */
    public PositionData getPositionData(int index) {
        if (positionDataList == null || index < 0 || index >= positionDataList.size()) {
            return null;
        }
        return positionDataList.get(index);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * 线的颜色，按页序号轮流使用
     */
    public void setColors(int... colors) {
        this.colors = colors;
    }
}
