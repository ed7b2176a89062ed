/*
 * Keeps one timer label for the whole app, attached to the content view of whichever page last
 * called show, and counts seconds in a runnable that reposts itself every second on that label.
 * Moving to a new page removes the label from the old page and builds a new one, while the second
 * count carries over and is never reset here. hide stops counting only for the page that owns the
 * label.
 */
package com.renrefen.megatron.floattimer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 悬浮计时器：显示在页面右下角，显示期间每秒累计一次时长，隐藏时停表
 */
public class FloatTimerManager {

    private static final long TICK = 1000;
    private static final FloatTimerManager INSTANCE = new FloatTimerManager();

    private TextView timerView;
    private long seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            updateText();
            timerView.postDelayed(this, TICK);
        }
    };

    public static FloatTimerManager getInstance() {
        return INSTANCE;
    }

    public void showTimer(Activity activity) {
        show(activity);
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // A label still attached to another page's content is detached first, so only one label
        // and one ticking runnable exist.
        if (timerView == null || timerView.getParent() != content) {
            removeTimerView();
            timerView = new TextView(activity);
            timerView.setTextColor(Color.WHITE);
            timerView.setBackgroundColor(0x99000000);
            // Padding is 8 dp in pixels; at density 3 that is 24 px at the sides, 12 px at top and
            // bottom, and a 192 px bottom margin.
            int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            timerView.setPadding(padding, padding / 2, padding, padding / 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            params.setMargins(0, 0, padding, padding * 8);
            content.addView(timerView, params);
        }
        updateText();
        timerView.setVisibility(View.VISIBLE);
        // Removing the pending tick first keeps repeated show calls from stacking two ticks a
        // second.
        timerView.removeCallbacks(tick);
        timerView.postDelayed(tick, TICK);
    }

    public void hide(Activity activity) {
        if (timerView != null && activity != null && timerView.getContext() == activity) {
            timerView.removeCallbacks(tick);
            timerView.setVisibility(View.GONE);
        }
    }

    private void removeTimerView() {
        if (timerView != null) {
            timerView.removeCallbacks(tick);
            if (timerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) timerView.getParent()).removeView(timerView);
            }
            timerView = null;
        }
    }

    private void updateText() {
        // Example: 125 seconds shows 02:05; minutes do not wrap at an hour, so 3600 seconds shows
        // 60:00.
        timerView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
