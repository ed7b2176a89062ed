/*
 * Decides whether the soft keyboard is up by comparing the window's root height with the bottom of
 * its visible frame, and hides or shows the keyboard through InputMethodManager. isShowing and
 * hide only forward to the longer-named methods.
 */
package com.renrefen.megatron.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gx.easttv.core.common.utils.ContextChecker;

/**
 * The soft keyboard of an activity's window. It counts as shown while it covers more than a
 * quarter of the window (the part of the window left visible is that much shorter).
 */
public class KeyboardUtil {

    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a root 2000 px high with visible bottom 1200 leaves 800 px covered, more than
        // 500, so the keyboard counts as shown; a 300 px gap stays under the threshold.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    public static boolean isShowing(Activity activity) {
        return isKeyboardShown(activity);
    }

    /** Hides the keyboard of the activity the context belongs to. */
    public static void hideKeyboard(Context context) {
        Activity activity = ContextChecker.getActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still names the window, so the keyboard can
        // be hidden anyway.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void hide(Context context) {
        hideKeyboard(context);
    }

    /** Focuses the field and opens the keyboard on it. */
    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // Focus comes first because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
