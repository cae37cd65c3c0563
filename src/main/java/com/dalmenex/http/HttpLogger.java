/*
 * Writes each HttpLoggingInterceptor line to Android's log at error level, tagged HttpLogInfo.
 */
package com.dalmenex.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 自定义Log
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.e("HttpLogInfo", message);
    }
}
