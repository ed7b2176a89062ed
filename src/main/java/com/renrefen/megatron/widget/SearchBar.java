/*
 * Text view used as a search box. It shows one line of text or hint, and is clickable so a tap can
 * reach a click listener set on it.
 */
package com.renrefen.megatron.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The music tab's search box: it only shows a hint and opens the search page when tapped, so it is
 * a single-line text view rather than an input field.
 */
public class SearchBar extends AppCompatTextView {

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setClickable(true);
    }
}
