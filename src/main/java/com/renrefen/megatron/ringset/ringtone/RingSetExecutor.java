/*
 * Holds one lazily created, process-wide instance that owns a single-thread executor, so tasks run
 * in the order execute is called and never overlap. Double-checked locking on the volatile field
 * means creation happens only once across threads.
 */
package com.renrefen.megatron.ringset.ringtone;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ring-set tasks one after another on a background thread.
 */
public final class RingSetExecutor {

    private static volatile RingSetExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RingSetExecutor() {
    }

    public static RingSetExecutor getInstance() {
        if (instance == null) {
            synchronized (RingSetExecutor.class) {
                if (instance == null) {
                    instance = new RingSetExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(RingSetTask task) {
        // Returns at once; the task runs later on the executor's thread.
        executor.execute(task);
    }
}
