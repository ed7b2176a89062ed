/*
 * A process-wide singleton that shares one in-flight task-list request among its listeners. The
 * loading flag is the only guard against duplicate requests. It is cleared before listeners are
 * called, so a listener added from inside a callback starts a fresh load. Results are delivered to
 * whoever is registered when the request ends.
 */
package com.renrefen.megatron.task.helper;

import com.pelraria.business.app.base.callback.Callback;
import com.renrefen.megatron.common.bean.Task;
import com.renrefen.megatron.task.remote.TaskRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the task list for its listeners. Adding a listener starts a load unless one is already on
 * its way; every listener registered when the load ends gets its result. Listeners may remove
 * themselves from inside a callback.
 */
public class TaskListManager {

    private static TaskListManager instance;

    /**
     * Iteration walks a snapshot. A listener removed during delivery still gets the current
     * result, and one added then waits for the next load.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private boolean loading;

    private TaskListManager() {}

    public static synchronized TaskListManager getInstance() {
        if (instance == null) {
            instance = new TaskListManager();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        // A listener added while a load is running joins that load and gets its result. The same
        // listener added twice is called twice.
        listeners.add(listener);
        load();
    }

    public void removeListener(Listener listener) {
        // Removing a listener does not cancel a load that is running.
        listeners.remove(listener);
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        TaskRepository.getInstance().loadTaskList(new Callback<ArrayList<Task>>() {
            @Override
            public void onSuccess(ArrayList<Task> list) {
                loading = false;
                for (Listener listener : listeners) {
                    listener.onLoaded(list);
                }
            }

            @Override
            public void onError(int code, String message) {
                loading = false;
                for (Listener listener : listeners) {
                    // Listeners are told only that loading failed, without the code or message.
                    listener.onError();
                }
            }
        });
    }

    public interface Listener {

        void onError();

        void onLoaded(ArrayList<Task> list);
    }
}
