package com.pelrania.myutils;

import android.util.Log;

/**
 * App-wide log that can be switched off as a whole: MainApplication turns it on for test builds
 * and off for release builds. While it is off every method returns without logging.
 */
public class Logger {

    private static final String TAG = "Logger";
    /**
     * Logcat cuts one entry at about 4000 characters, so logError prints longer texts in pieces.
     */
    private static final int MAX_LENGTH = 3000;

    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void e(String msg) {
        if (logEnabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * Logs the parts joined into one line at error level, e.g. error("code ", code).
     */
    public static void error(String... msgs) {
        if (logEnabled) {
            StringBuilder builder = new StringBuilder();
            for (String msg : msgs) {
                builder.append(msg);
            }
            Log.e(TAG, builder.toString());
        }
    }

    public static void info(String msg) {
        if (logEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * Logs a long text, such as a page of html, at error level in pieces of MAX_LENGTH characters
     * so that none of it is cut off.
     */
    public static void logError(String msg) {
        if (!logEnabled) {
            return;
        }
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.e(TAG, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
