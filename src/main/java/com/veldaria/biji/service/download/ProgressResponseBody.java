/*
 * Wraps an OkHttp response so that reading its body reports progress. Content type and length come
 * from the original body. The source counts bytes as they pass and posts a DownloadProgress on
 * RxBus after every read, carrying the content length and the running total.
 */
package com.veldaria.biji.service.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody{

    Response response;
    BufferedSource bufferedSource;

    public ProgressResponseBody(Response response) {
        this.response = response;
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // Made once: an interceptor that reads the body first must leave it for the next reader.
        if (bufferedSource != null) {
            return bufferedSource;
        }
        return bufferedSource = Okio.buffer(new ForwardingSource(response.body().source()){
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing but still posts a final event. With
                // contentLength 30000 and reads of 8192 bytes, loaded goes 8192, 16384, 24576,
                // 30000, 30000.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                RxBus.getInstance().post(new DownloadProgress(contentLength(), totalBytesRead));
                return bytesRead;
            }
        });
    }
}
