package com.cylara.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background tasks, one after another. */
public final class TaskRunner {
    private static final TaskRunner instance = new TaskRunner();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskRunner getInstance() {
        return instance;
    }

    public void schedule(Runnable task) {
        executor.execute(task);
    }
}
