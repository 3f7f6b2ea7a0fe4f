package com.xyz.network.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each worker on one background thread, never on the caller's, in the order given.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskManager");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Worker worker) {
        mExecutor.execute(worker::work);
    }
}
