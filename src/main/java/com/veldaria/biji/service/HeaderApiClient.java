package com.veldaria.biji.service;

import com.dalmenex.http.client.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

/**
 * ShopApi calls for a base URL: the app's own server or an outside host. They go through
 * RetrofitClient, on RetrofitManager's shared OkHttpClient, so the app's headers and the
 * app.server redirect apply to all of them.
 */
public class HeaderApiClient {

    private static final Map<String, ShopApi> apis = new HashMap<>();

    /**
     * The ShopApi of baseUrl, made on first use and kept for later calls.
     */
    public static synchronized ShopApi getApi(String baseUrl) {
        ShopApi api = apis.get(baseUrl);
        if (api == null) {
            api = create(baseUrl);
            apis.put(baseUrl, api);
        }
        return api;
    }

    /**
     * A new ShopApi of baseUrl, not kept.
     */
    public static ShopApi create(String baseUrl) {
        return RetrofitClient.getInstance(baseUrl).create(ShopApi.class);
    }
}
