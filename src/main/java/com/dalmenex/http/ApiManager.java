/*
 * Keeps the base URL and lazily creates two shared service proxies: one from a Retrofit with
 * RxJava support, one through RetrofitManager's RxCache. Both use double-checked locking on the
 * class and reach checkProvider, so a provider must be registered with RetrofitManager first.
 */
package com.dalmenex.http;

/**
 * 服务端接口请求类
 */
public class ApiManager {

    private static String baseUrl = "https://api.shop.example/";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        ApiManager.baseUrl = baseUrl;
    }

    private static volatile ApiService apiService;

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiManager.class) {
                if (apiService == null) {
                    // Built once, so a base URL set after this call does not reach the cached
                    // proxy.
                    apiService = RetrofitManager.getInstance().buildRetrofit(true).create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    private static volatile PlainApi plainService;

    public static PlainApi getPlainService() {
        if (plainService == null) {
            synchronized (ApiManager.class) {
                if (plainService == null) {
                    plainService = RetrofitManager.getInstance().getRxCache().using(PlainApi.class);
                }
            }
        }
        return plainService;
    }
}
