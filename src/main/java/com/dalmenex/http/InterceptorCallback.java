/*
 * Hooks DecodeInterceptor calls before proceeding, and after decoding the response body to text.
 */
package com.dalmenex.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface InterceptorCallback {
    public Request interceptRequest(Request request, Interceptor.Chain chain);
    public Response interceptResponse(Response response, String body, Interceptor.Chain chain);
}
