package com.belvitia.lelstudent.view.subtitle.runtime;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two executors for subtitle work: deskIO runs file reading off the main thread, one task after
 * another; mainThread runs a task on the main looper, to hand the result to the views.
 */
public final class AppTaskExecutor {

    private static final ExecutorService DESK_IO = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "subtitle-io");
        thread.setDaemon(true);
        return thread;
    });

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private AppTaskExecutor() {
    }

    public static Executor deskIO() {
        return DESK_IO;
    }

    public static Executor mainThread() {
        return MAIN_THREAD;
    }
}
