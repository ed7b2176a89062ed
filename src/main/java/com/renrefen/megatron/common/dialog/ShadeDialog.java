/*
 * Builds its whole view in code: a centred vertical column with a spinner above one line of
 * message text, and no title bar.
 */
package com.renrefen.megatron.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载遮罩：转圈和一行提示文字
 */
public class ShadeDialog extends Dialog {

    public ShadeDialog(Activity activity, String message) {
        super(activity);
        // Must come before setContentView, because the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp in pixels: at density 2.0 the padding is 48 px on each side, and the cast drops
        // any fraction.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
    }
}
