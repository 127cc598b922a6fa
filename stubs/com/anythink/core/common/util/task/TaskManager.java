/* Stand-in for the com.anythink SDK's task thread (an ad service, not rebuilt): one worker thread. */
package com.anythink.core.common.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "anythink-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
