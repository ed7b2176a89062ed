/*
 * Checks BackPressHelper's 500 ms window between accepted back presses, and that tryMoveTaskToBack
 * accepts a real activity but not null.
 */
package com.renrefen.megatron.back;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackPressHelperTest {

    @Test
    public void aSecondBackWithin500MsIsSwallowedAndAnAcceptedOneSendsTheAppBack() {
        assertTrue(BackPressHelper.isBackAllowed());
        assertFalse(BackPressHelper.isBackAllowed());
        // Robolectric's SystemClock.sleep moves the clock forward by exactly 500 ms, so a gap of
        // 500 ms is already outside the window.
        SystemClock.sleep(500);
        assertTrue(BackPressHelper.isBackAllowed());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BackPressHelper.tryMoveTaskToBack(activity));
        assertFalse(BackPressHelper.tryMoveTaskToBack(null));
    }
}
