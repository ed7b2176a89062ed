/*
 * Draws one line of text centered in its padded area, then redraws the same text in a second color
 * clipped to a fraction of the width, so the title looks partly highlighted. onEnter and onLeave
 * store that fraction and the side it grows from, and onDraw reads them. The reported text edges
 * come from the same centering math, so an indicator can line up with the drawn text. Text and
 * typeface changes request a new layout because the measured size depends on them.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.pelraria.business.magicindicator.buildins.commonnavigator.base.IMeasurablePagerTitleView;

/**
 * 文字标题：指示器盖住的部分用选中色画出，其余用普通色
 */
public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor = Color.BLACK;
    private int clipColor = Color.BLACK;
    private float normalAlpha = 1f;
    /**
     * 页序号
     */
    private int position;
    /**
     * 选中色盖住的比例，以及是否从左边开始盖
     */
    private float clipPercent;
    private boolean clipFromLeft;

    public ClipPagerTitleView(Context context) {
        super(context);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the rounded-up text width plus horizontal padding; the parent's spec can still
        // override it through resolveSize.
        int width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getContentLeft();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centers the font's ascent-to-descent box in the padded height, then subtracts ascent
        // (negative) to get the baseline.
        float y = (getPaddingTop() + getHeight() - getPaddingBottom() - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        paint.setColor(textColor);
        // The base pass scales the text color's own alpha by normalAlpha, e.g. opaque 255 at 0.5
        // gives 127.
        paint.setAlpha((int) (Color.alpha(textColor) * normalAlpha));
        canvas.drawText(text, x, y, paint);
        if (clipPercent > 0) {
            canvas.save();
            if (clipFromLeft) {
                // Only the first clipPercent of the width, counted from the left, gets the clip
                // color.
                canvas.clipRect(0, 0, getWidth() * clipPercent, getHeight());
            } else {
                canvas.clipRect(getWidth() * (1 - clipPercent), 0, getWidth(), getHeight());
            }
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        clipPercent = enterPercent;
        clipFromLeft = leftToRight;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving mirrors entering: leavePercent 0.3 with leftToRight keeps the right 70%
        // highlighted.
        clipPercent = 1 - leavePercent;
        clipFromLeft = !leftToRight;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        int inner = getWidth() - getPaddingLeft() - getPaddingRight();
        // Uses the same centering as onDraw's x, so the reported edges match the drawn text.
        return getPaddingLeft() + (inner - (int) paint.measureText(text)) / 2;
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + (int) paint.measureText(text);
    }

    public void setText(String text) {
        // Null becomes empty text, so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /**
     * 未选中文字的透明度
     */
    public void setNormalAlpha(float normalAlpha) {
        this.normalAlpha = normalAlpha;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
