/*
 * Shows a RingAdDialog, waits out the reward-video request guard, clicks confirm and drives the
 * main looper until the callback reports. A successful watch should dismiss the dialog and give
 * success true with a null hint.
 */
package com.renrefen.megatron.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelraria.business.AppContext;
import com.renrefen.megatron.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RingAdDialogTest {

    @Test
    public void aWatchedRewardVideoReportsSuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's application is given to AppContext before the dialog is created.
        AppContext.init(activity.getApplication());
        final AtomicReference<String> result = new AtomicReference<>();
        // The callback joins both values with a space, so "true null" means success is true and
        // hint is null.
        RingAdDialog dialog = new RingAdDialog(activity, 0L).setCallback((success, hint) -> result.set(success + " " + hint));
        dialog.show();

        // RewardVideoLoader ignores a request within 2 s (wall clock) of an earlier one in this JVM.
        Thread.sleep(2000);
        dialog.findViewById(R.id.tv_ring_dialog_confirm).performClick();
        // Up to 200 rounds of idle plus 5 ms, roughly one second, stopping as soon as the callback
        // sets the result.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // By the time the callback has run, the dialog must already be dismissed.
        assertFalse(dialog.isShowing());
        assertEquals("true null", result.get());
    }
}
