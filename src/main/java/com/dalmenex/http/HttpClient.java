package com.dalmenex.http;

import retrofit2.Retrofit;

/**
 * The Retrofit for the app's own server (ApiManager's base URL); RetrofitManager builds it on the
 * shared OkHttpClient.
 */
public class HttpClient {

    public static Retrofit getInstance() {
        return RetrofitManager.getInstance().buildRetrofit(true);
    }
}
