package com.dalmenex.http;

import com.dalmenex.http.client.RetrofitClient;

import retrofit2.Retrofit;

/**
 * The Retrofit for the app's own server (ApiManager's base URL): RetrofitClient's, on the shared
 * OkHttpClient with callbacks on the main thread.
 */
public class HttpClient {

    public static Retrofit getInstance() {
        return RetrofitClient.getInstance(ApiManager.getBaseUrl()).getRetrofit();
    }
}
