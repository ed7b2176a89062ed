/*
 * EditText for a four-digit numeric code that draws its own row of square boxes instead of the
 * usual text and background. The length filter caps input at four characters. onTextChanged
 * forwards every change to a VerCodeListeners listener and reports completion at full length.
 * onDraw fits four boxes, and the digits typed so far, into the view.
 */
package com.renrefen.megatron.widget.vercode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry of a 4-digit SMS code, drawn as four boxes with one digit in each. The listener hears
 * every change, and once more when the fourth digit is in.
 */
public class VerCodeEditText extends EditText {
    private static final int FIGURES = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VerCodeListeners.OnVerCodeChangedListener listener;

    public VerCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        setCursorVisible(false);
        // Background and cursor are removed because onDraw paints the boxes itself and never calls
        // super, so the normal text is not drawn.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnVerificationCodeChangedListener(VerCodeListeners.OnVerCodeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener == null) {
            return;
        }
        listener.onCodeChanged(text, start, lengthBefore, lengthAfter);
        // Checked after every change, so completion is reported again whenever a change leaves
        // exactly four digits, for example after deleting and retyping the last one.
        if (text.length() == FIGURES) {
            listener.onInputComplete(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = boxPaint.getStrokeWidth() * 4;
        // The box side is the smaller of the height less one stroke and the width share left after
        // three gaps. For example, stroke 6 (gap 24) at 600 × 150 px gives min(144, 132) = 132,
        // left 0 and top 9.
        float size = Math.min(getHeight() - boxPaint.getStrokeWidth(), (getWidth() - gap * (FIGURES - 1)) / FIGURES);
        float left = (getWidth() - size * FIGURES - gap * (FIGURES - 1)) / 2;
        float top = (getHeight() - size) / 2;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        CharSequence code = getText();
        for (int i = 0; i < FIGURES; i++) {
            float x = left + i * (size + gap);
            // Only the box for the next digit takes the text colour, and only while focused. With
            // all four digits in, no box is highlighted.
            boxPaint.setColor(i == code.length() && isFocused() ? getCurrentTextColor() : getCurrentHintTextColor());
            canvas.drawRect(x, top, x + size, top + size, boxPaint);
            if (i < code.length()) {
                // Centres the digit vertically: ascent is negative, so subtracting half of descent
                // plus ascent puts the baseline below the box middle.
                float baseline = top + size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(code, i, i + 1, x + size / 2, baseline, textPaint);
            }
        }
    }
}
