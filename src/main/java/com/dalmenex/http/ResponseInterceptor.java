/*
 * Passes every request down the chain unchanged and returns the response exactly as received,
 * adding nothing.
 */
package com.dalmenex.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 直接放行请求的拦截器
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    /**
     * 是否为404
     * @param response
     * @return
     */
    private boolean isNotFound(Response response) {
        return response.code() == 404;
    }

}
