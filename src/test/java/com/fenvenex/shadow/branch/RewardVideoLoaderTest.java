/*
 * Robolectric test of RewardVideoLoader's three outcomes, in order. A load with no ad source
 * reports an error, shows a toast and closes its dialog. A second load within 2 s is dropped
 * without opening a dialog. After a 2 s wait and AdSdkInitializer setup, a load ends in a reward.
 * The listener logs each callback as a string in events, so both count and order can be asserted.
 */
package com.fenvenex.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fenvenex.shadow.mediation.Mediation;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.pelraria.business.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final RewardVideoListener listener = new RewardVideoListener() {
        @Override
        public void onError(RewardVideoError error) {
            events.add("error: " + error.getMessage());
        }

        @Override
        public void onReward() {
            events.add("reward");
        }
    };

    /**
     * Idles the main looper so posted loader work and its callbacks have finished before the
     * asserts.
     */
    private void load() {
        RewardVideoLoader.loadRewardVideo(activity, AdSlotIds.rewardVideoCjdtSlot, listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsAFailedLoadIgnoresRequestsWithinTwoSecondsThenPlays() throws InterruptedException {
        AppContext.init(application);
        // Built and driven through setup, so the loader is handed a live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A manager with no ad source: every load fails.
        Mediation.init(new MediationConfig.Builder().application(application).build());

        load();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("error: "));
        assertEquals("视频加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // A dialog was opened for the request and has been closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the recorded dialogs lets the null check below show that the ignored request
        // opened none.
        ShadowDialog.reset();
        load();
        assertEquals("a request within 2 s is ignored", 1, events.size());
        assertNull(ShadowDialog.getLatestDialog());

        // The loader times itself by the wall clock.
        Thread.sleep(2000);
        // Registers the ad sources, so this load can succeed.
        AdSdkInitializer.initialize(application);
        load();
        assertEquals(2, events.size());
        assertEquals("reward", events.get(1));
        // Because of the reset above, this dialog belongs to the third request, which also closed
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
