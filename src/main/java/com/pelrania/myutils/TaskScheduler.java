package com.pelrania.myutils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a DelayedCallback on the main thread after a delay in milliseconds. One shared instance
 * comes from getInstance(); new TaskScheduler() works the same way.
 */
public class TaskScheduler {

    /**
     * The code to run once the delay has passed. It runs on the main thread, so it may touch views.
     */
    public interface DelayedCallback {
        void postDelayed();
    }

    private static TaskScheduler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void schedule(long delayMillis, final DelayedCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.postDelayed();
            }
        }, delayMillis);
    }

    public void runDelayed(long delayMillis, DelayedCallback callback) {
        schedule(delayMillis, callback);
    }

    public void postDelayed(long delayMillis, DelayedCallback callback) {
        schedule(delayMillis, callback);
    }
}
