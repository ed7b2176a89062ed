/*
 * Draws one stroked circle and, on request, pulses it by animating the view's alpha and scale
 * together. It can also move the stroke width between two set values in step with the vertical
 * scale. Colour, radius, stroke and the square flag come from layout attributes in the
 * constructor. Measurement sizes the view from radius plus stroke, and every draw rebuilds the
 * paint and centre from the current size. startAnimation reads the alpha, scale, duration and
 * stroke-range fields, so their setters must be called first. stopAnimation cancels the set and
 * restores alpha, scale and the last publicly set stroke width.
 */
package com.pelraria.business.smartrefresh.load;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelraria.business.R;

public class RefreshView extends View {

    private static final String TAG = RefreshView.class.getSimpleName();

    private Paint mPaint = new Paint();

    /**
     * Fallback colour, used when the layout gives no stroke colour attribute.
     */
    private int mStrokeColor = Color.parseColor("#F44B50");

    private float mStrokeWidth;

    private float mCenter;

    private float mRadius;

    /**
     * -1 means unset; the stroke animation runs only when neither this nor the end value is -1.
     */
    private float mStrokeWidthAnimStart  = -1;

    private float mStrokeWidthAnimEnd = -1;

    /**
     * Width that stopAnimation restores; the constructor and setStrokeWidth update it, the
     * animation never does.
     */
    private float mDefaultStrokeWidth = -1;

    // 宽度是否强制与高度相等
    private boolean mForceWrapSquare = true;

    /**
     * Keyframe values handed directly to the alpha animator, so setAlphas must be called before
     * startAnimation.
     */
    private float[] mAlphas;

    /**
     * Keyframes shared by the scaleX and scaleY animators; the scaleY value also serves as the
     * fraction for the stroke-width interpolation.
     */
    private float[] mScales;

    /**
     * Length of one alpha pass; it stays 0 until setAlphaDuring is called.
     */
    private long mAlphaDuration;

    private long mScaleDuration;

    private AnimatorSet mAnimatorSet;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to the field default or to a dp default converted to pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshView);
        mStrokeColor = array.getColor(R.styleable.RefreshView_rv_stroke_color,
                mStrokeColor);

        mRadius = array.getDimension(R.styleable.RefreshView_rv_circle_raduis,
                dpToPx(context, DEFAULT_RADIUS));

        mStrokeWidth = array.getDimension(R.styleable.RefreshView_rv_circle_width_stroke,
                dpToPx(context, DEFAULT_STROKE_WIDTH));

        mForceWrapSquare = array.getBoolean(R.styleable.
                RefreshView_rv_force_wrap_square, mForceWrapSquare);

        // Remember the starting width so stopAnimation can return to it after the stroke animation
        // changes mStrokeWidth.
        mDefaultStrokeWidth = mStrokeWidth;

        // The TypedArray must be recycled once every value has been read.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is measured on its own; with the square flag both return the same diameter, so
        // the view is square.
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setupPaint();
        canvas.drawColor(Color.TRANSPARENT);
        // The centre is (mCenter, mCenter), so the circle sits in the middle only when the view is
        // square; otherwise it is centred in the top-left square of side min(width, height).
        canvas.drawCircle(mCenter, mCenter, mRadius, mPaint);
    }

    /**
     * 测量边长，强制正方形或测量模式不是EXACTLY时，使用圆的直径（含描边宽度）
     */
    private int measureSize(int measureSpec) {
        // Radius plus stroke on each side, e.g. radius 3 px and stroke 6 px gives (3 + 6) * 2 = 18
        // px.
        int result = (int) ((mRadius + mStrokeWidth) * 2);
        if (mForceWrapSquare) {
            return result;
        }

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // AT_MOST and UNSPECIFIED both keep the computed diameter and ignore the size the parent
        // offers.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        }
        return result;
    }

    private void setupPaint() {
        updateCenter();

        // Reset drops every earlier setting before the current width, style and colour are applied
        // again.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mStrokeColor);
    }

    private void updateCenter() {
        // Integer division happens before the float conversion, e.g. width 19 and height 20 give
        // 19 / 2 = 9, so the centre is 9.0, not 9.5.
        mCenter = Math.min(getWidth(), getHeight()) / 2;
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 2 dp at density 2.75
        // gives 5.5 + 0.5 = 6 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void invalidatePaint() {
        setupPaint();
        // postInvalidate can be called from threads other than the UI thread.
        postInvalidate();
    }

    // ---------
    // public method
    // ---------

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        mDefaultStrokeWidth = width;
        // Stroke width is part of the measured size, so a relayout is needed; it also becomes the
        // width that stopAnimation restores.
        requestLayout();
    }

    /**
     * Changes the width without touching the restore value; only the animation and stopAnimation
     * use it.
     */
    private void setInnerStrokeWidth(float width) {
        mStrokeWidth = width;
        requestLayout();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidatePaint();
    }

    public void setRadius(float radius) {
        // An unchanged radius skips the relayout; a negative radius is stored as 0.
        if (mRadius == radius) {
            return;
        }
        mRadius = radius < 0 ? 0 : radius;
        requestLayout();
    }

    public void setAlphaDuring(long during) {
        this.mAlphaDuration = during;
    }

    public void setScaleDuring(long scaleDuring) {
        this.mScaleDuration = scaleDuring;
    }

    public void setAlphas(float... values) {
        mAlphas = values;
    }

    public void setScales(float... values) {
        mScales = values;
    }

    public void setStrokeWidthAnimStart(float strokeWidthAnimStart) {
        this.mStrokeWidthAnimStart = strokeWidthAnimStart;
    }

    public void setStrokeWidthAnimEnd(float strokeWidthAnimEnd) {
        this.mStrokeWidthAnimEnd = strokeWidthAnimEnd;
    }

    public void startAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", mAlphas);
        // INFINITE with REVERSE makes the alpha move back and forth until stopAnimation cancels
        // it.
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setDuration(mAlphaDuration);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", mScales);
        // Both scale animators use the same duration, so X and Y stay equal and the circle keeps
        // its shape.
        scaleXAnimator.setDuration(mScaleDuration);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", mScales);
        scaleYAnimator.setDuration(mScaleDuration);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Current scaleY value, e.g. start 2, end 6 and value 0.5 give a stroke of 2 + (6
                // - 2) * 0.5 = 4.
                float value = (float) valueAnimator.getAnimatedValue();
                if (mStrokeWidthAnimStart != -1 && mStrokeWidthAnimEnd != -1) {
                    // Each frame calls requestLayout, because the stroke width feeds into the
                    // measured size.
                    setInnerStrokeWidth(mStrokeWidthAnimStart + (mStrokeWidthAnimEnd - mStrokeWidthAnimStart) * value);
                }

            }
        });

        // A set still running from an earlier start is cancelled before it is replaced.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        // All three animators start together, and one cancel on the set stops them all.
        mAnimatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        mAnimatorSet.start();
    }

    public void stopAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();

            // Cancel leaves each property wherever the animation stopped, so each one is set back
            // explicitly.
            setAlpha(1);
            setScaleX(1);
            setScaleY(1);
            setInnerStrokeWidth(mDefaultStrokeWidth);
            // With the set cleared, a second stopAnimation call does nothing.
            mAnimatorSet = null;
        }
    }

    // ---------
    // getter
    // ---------

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getStrokeWidthAnimEnd() {
        return mStrokeWidthAnimEnd;
    }

    public float getStrokeWidthAnimStart() {
        return mStrokeWidthAnimStart;
    }

    private static final float DEFAULT_RADIUS = 1.0f;

    private static final float DEFAULT_STROKE_WIDTH = 2.0f;
}
