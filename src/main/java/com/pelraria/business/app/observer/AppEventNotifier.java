/*
 * A singleton Observable that wraps each post in an AppEvent and delivers it on the main looper.
 * postEvent and notifyEvent are thin forms of post.
 */
package com.pelraria.business.app.observer;

import android.os.Handler;
import android.os.Looper;

import com.pelraria.business.app.event.AppEvent;

import java.util.Observable;

/**
 * The app-wide event bus. Every post reaches every observer as an AppEvent, on the main thread.
 */
public class AppEventNotifier extends Observable {
    private static final AppEventNotifier INSTANCE = new AppEventNotifier();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppEventNotifier getInstance() {
        return INSTANCE;
    }

    public void post(int type, Object data) {
        final AppEvent event = new AppEvent(type, data);
        // Posts made on the main thread are delivered before post returns. Posts from other
        // threads are queued on the main handler, so a later main-thread post can reach observers
        // before an earlier background one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    public void postEvent(int type) {
        post(type, null);
    }

    public void notifyEvent(int type, Object data) {
        post(type, data);
    }

    private void deliver(AppEvent event) {
        // notifyObservers does nothing unless setChanged was called first, and it clears the flag
        // again, so each delivery needs its own setChanged.
        setChanged();
        notifyObservers(event);
    }
}
