/*
 * Reads each response body in full and turns it into text. It decompresses by the Content-Encoding
 * header, or otherwise decodes by charset. It passes that text to an InterceptorCallback, which
 * may rewrite the request beforehand and replace the response afterwards. RetrofitManager installs
 * it as a network interceptor only when the provider supplies a callback. formatJson pretty-prints
 * JSON text.
 */
package com.dalmenex.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalmenex.kit.CompressUtils;

/**
 * 网络拦截器：读取并解压返回数据，交给回调处理
 */

public class DecodeInterceptor implements Interceptor {

    InterceptorCallback callback;

    public DecodeInterceptor(InterceptorCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request ();
        Buffer requestBuffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(requestBuffer);
        }
        if (null != callback) {
            request = callback.interceptRequest(request, chain);
        }

        long t1 = System.nanoTime();
        Response response = chain.proceed (request);
        long t2 = System.nanoTime();
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer so it can be decoded in one piece.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        Charset UTF8 = Charset.forName("UTF-8");
        String result;
        String contentEncoding = response.headers().get("Content-Encoding");
        // As a network interceptor this runs before OkHttp's own gzip decoding, so the bytes here
        // may still be compressed.
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")){
            // Each branch reads from a clone, leaving the original buffer intact for the converter
            // further up the chain.
            Buffer gzipBuffer = buffer.clone();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            gzipBuffer.writeTo(outputStream);
            result = CompressUtils.gunzipString(outputStream.toByteArray());
            outputStream.close();
        }else if (contentEncoding != null && contentEncoding.equalsIgnoreCase("zlib")){
            Buffer gzipBuffer = buffer.clone();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            gzipBuffer.writeTo(outputStream);
            result = CompressUtils.inflateToString(outputStream.toByteArray());
            outputStream.close();
        }else {
            Buffer gzipBuffer = buffer.clone();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the Content-Type charset parameter, falling back to UTF-8 when there is
                // none.
                charset = contentType.charset(UTF8);
            }
            result = gzipBuffer.readString(charset);
        }

        if (null != callback) {
            // The callback decides which response travels back up the chain; without a callback
            // the response is returned untouched.
            return callback.interceptResponse(response, result, chain);
        }
        return response;
    }

    /**
     * Indents with four spaces when the text starts with a brace or bracket and parses. Otherwise,
     * or on JSONException, the input comes back unchanged, so "ok" stays "ok".
     */
    public static String formatJson(String json){
        try {
            if (json.startsWith("{")){
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.toString(4);
            }else if(json.startsWith("[")){
                JSONArray jsonArray = new JSONArray(json);
                return jsonArray.toString(4);
            }

        } catch (JSONException e) {
        }
        return json;
    }
}
