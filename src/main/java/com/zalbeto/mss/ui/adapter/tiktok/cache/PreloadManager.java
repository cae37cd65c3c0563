package com.zalbeto.mss.ui.adapter.tiktok.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Preload tasks of the video feed, one per video URL. A page that leaves the pager drops the task
 * of its video.
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    private final Map<String, Future<?>> mPreloadTasks = new HashMap<>();

    private PreloadManager() {
    }

    /**
     * One manager for the whole app; context is not kept.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager();
        }
        return sPreloadManager;
    }

    /**
     * Stops the preload of rawUrl if one is running and forgets it.
     */
    public synchronized void removePreloadTask(String rawUrl) {
        Future<?> task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel(true);
            L.i("removePreloadTask: " + rawUrl);
        }
    }
}
