/*
 * Tests the default onClick of ClickListener through Counter, which keeps the last click time in a
 * field and counts valid and rapid clicks. A second click inside the interval counts as rapid and
 * leaves the stored time unchanged, so rapid taps cannot keep extending the window.
 */
package com.pelraria.business.app.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickListenerTest {

    /**
     * Minimal implementer with the interval fixed per instance. last starts at 0, so the first
     * click falls outside any interval and is valid.
     */
    static class Counter implements ClickListener {
        final int interval;
        long last;
        int valid;
        int rapid;

        Counter(int interval) { this.interval = interval; }
        @Override public int getClickInterval() { return interval; }
        @Override public void onValidClick(View v) { valid++; }
        @Override public void onRapidClick(View v) { rapid++; }
        @Override public long getLastClickTime() { return last; }
        @Override public void setLastClickTime(long time) { last = time; }
    }

    @Test
    public void clicksInsideTheIntervalAreRapidAndDoNotResetTheTimer() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        Counter counter = new Counter(300);
        counter.onClick(view);
        long firstValid = counter.last;
        counter.onClick(view);
        assertEquals(1, counter.valid);
        assertEquals(1, counter.rapid);
        assertEquals(firstValid, counter.last);

        // the overridden interval decides, not a fixed 500 ms
        counter.last = System.currentTimeMillis() - 350;
        // 350 ms is more than the 300 ms interval, so this click is valid and the count rises to
        // 2.
        counter.onClick(view);
        assertEquals(2, counter.valid);
    }
}
