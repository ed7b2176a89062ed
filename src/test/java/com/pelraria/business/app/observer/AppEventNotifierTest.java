/*
 * Checks that the AppEventNotifier singleton delivers every event to every java.util.Observer on
 * the main looper. It covers events sent with notifyEvent, with postEvent, and with post from a
 * background thread.
 */
package com.pelraria.business.app.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelraria.business.app.event.AppEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class AppEventNotifierTest {

    @Test
    public void everyPostReachesEveryObserverOnTheMainThread() throws Exception {
        List<String> seen = new ArrayList<>();
        Observer first = (o, arg) -> seen.add("a" + ((AppEvent) arg).getType() + ((AppEvent) arg).getData());
        Observer second = (o, arg) -> seen.add("b" + ((AppEvent) arg).getCode()
                + (Looper.myLooper() == Looper.getMainLooper()));
        AppEventNotifier notifier = AppEventNotifier.getInstance();
        notifier.addObserver(first);
        notifier.addObserver(second);
        // Observers are removed in finally because the notifier is a singleton and would otherwise
        // keep them for later tests.
        try {
            notifier.notifyEvent(1000, "10001");
            notifier.postEvent(39);
            // A post from another thread is queued to the main looper, so the looper must be idled
            // before asserting. The true in second's entries shows delivery on the main thread.
            Thread poster = new Thread(() -> notifier.post(43, null));
            poster.start();
            poster.join();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            notifier.deleteObserver(first);
            notifier.deleteObserver(second);
        }
        // Each event reaches second before first, so the observer added last is notified first.
        // Events sent without data show null as their data.
        assertEquals(List.of("b1000true", "a100010001", "b39true", "a39null", "b43true", "a43null"), seen);
        assertSame(notifier, AppEventNotifier.getInstance());
    }
}
