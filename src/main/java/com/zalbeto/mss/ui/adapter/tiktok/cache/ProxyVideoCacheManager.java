package com.zalbeto.mss.ui.adapter.tiktok.cache;

import android.content.Context;

import java.io.File;

/**
 * The folder where the video feed keeps downloaded video data: "video-cache" in the app's
 * external cache folder, or in its internal one when there is no external storage.
 */
public class ProxyVideoCacheManager {

    private ProxyVideoCacheManager() {
    }

    public static File getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "video-cache");
    }

    /**
     * Deletes everything in the video cache folder; true when nothing is left.
     */
    public static boolean clearAllCache(Context context) {
        File dir = getCacheDir(context);
        boolean cleared = deleteContents(dir);
        L.d("clear video cache " + dir.getAbsolutePath() + ": " + cleared);
        return cleared;
    }

    private static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean cleared = true;
        for (File file : files) {
            if (file.isDirectory()) {
                cleared &= deleteContents(file);
            }
            cleared &= file.delete();
        }
        return cleared;
    }
}
