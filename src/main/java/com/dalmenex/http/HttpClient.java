package com.dalmenex.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * The Retrofit for the app's own server (ApiManager's base URL); RetrofitManager builds it on the
 * shared OkHttpClient.
 */
public class HttpClient {

    public static Retrofit getInstance() {
        return RetrofitManager.getInstance().buildRetrofit(true).newBuilder()
                // Callbacks run on the main thread, as Retrofit does on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
