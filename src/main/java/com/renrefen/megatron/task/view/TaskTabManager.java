/*
 * Lazily created singleton with no state of its own: every read and write goes straight to the
 * task_tab preferences, so the flag survives restarts and is false until the tab has been shown
 * once.
 */
package com.renrefen.megatron.task.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;

/**
 * Remembers whether the task tab was the open tab, so the next start opens on it again.
 */
public class TaskTabManager {

    private static final String PREFS = "task_tab";
    private static final String KEY_OPEN = "task_tab_open";

    private static TaskTabManager instance;

    private TaskTabManager() {}

    /**
     * synchronized so two threads asking at once get the same instance.
     */
    public static synchronized TaskTabManager getInstance() {
        if (instance == null) {
            instance = new TaskTabManager();
        }
        return instance;
    }

    public boolean isTaskTabOpen() {
        return prefs().getBoolean(KEY_OPEN, false);
    }

    /** Called by the task tab when it is selected (true) or left (false). */
    public void setTaskTabOpen(boolean open) {
        prefs().edit().putBoolean(KEY_OPEN, open).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
