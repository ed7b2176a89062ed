/*
 * One process-wide map from key to listener, shared by the code that opens a page, which
 * registers, and the opened page, which dispatches. The insertion-ordered map is guarded by the
 * instance lock in register, unregister and find, but listeners are called only after that lock is
 * released.
 */
package com.renrefen.megatron.common.callback;

import android.app.Activity;

import com.renrefen.megatron.common.callback.listener.ActivityLifecycleListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Listeners of pages opened for a result, each under the key the page is started with. A page
 * dispatches its result or cancel with that key; an unknown or null key reaches nobody. Listeners
 * stay registered until they unregister, which they may do from inside their own callback.
 */
public class ActivityCallbackRegistry {
    private static final ActivityCallbackRegistry INSTANCE = new ActivityCallbackRegistry();

    private final Map<String, ActivityLifecycleListener> listeners = new LinkedHashMap<>();

    public static ActivityCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** A new key, unique to this registration. */
    public static String generateKey(ActivityLifecycleListener listener) {
        return UUID.randomUUID().toString();
    }

    public synchronized void register(String key, ActivityLifecycleListener listener) {
        // A second register under the same key replaces the earlier listener, which then gets
        // nothing for that key.
        listeners.put(key, listener);
    }

    public synchronized void unregister(ActivityLifecycleListener listener) {
        // Matches by identity and keeps scanning, so a listener registered under several keys is
        // dropped from all of them; removing through the iterator avoids a concurrent-modification
        // error.
        Iterator<ActivityLifecycleListener> it = listeners.values().iterator();
        while (it.hasNext()) {
            if (it.next() == listener) {
                it.remove();
            }
        }
    }

    public void dispatchResult(Activity activity, String tag, String result, String data) {
        // Only the lookup takes the lock; onResult runs after it is released, so listener code
        // never holds up other threads that register or unregister.
        ActivityLifecycleListener listener = find(tag);
        if (listener != null) {
            listener.onResult(activity, result, data);
        }
    }

    public void dispatchCancel(Activity activity, String tag) {
        ActivityLifecycleListener listener = find(tag);
        if (listener != null) {
            listener.onCancel(activity);
        }
    }

    private synchronized ActivityLifecycleListener find(String tag) {
        return tag == null ? null : listeners.get(tag);
    }
}
