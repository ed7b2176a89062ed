/*
 * Base for drawables that fill shapes with one shared Paint, set up as an anti-aliased fill in
 * opaque gray; subclasses draw with paint, and the color, alpha and color filter setters all
 * change it in place.
 */
package com.pelraria.business.smartrefresh.layout.internal;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 实心画笔绘制
 */
public abstract class SolidPaintDrawable extends Drawable {
    /**
     * 画笔
     */
    protected Paint paint;

    /**
     * 构造
     */
    protected SolidPaintDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);
    }

    /**
     * @param color 颜色
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of the current paint alpha.
        return PixelFormat.TRANSLUCENT;
    }

}
