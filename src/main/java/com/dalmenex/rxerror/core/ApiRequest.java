package com.dalmenex.rxerror.core;

import android.content.Context;

import com.dalmenex.rxerror.handler.listener.ErrorListener;

/**
 * Holds the context and the one listener that ErrorSubscriber passes errors to.
 */
public class ApiRequest {
    private final Context context;
    private final ErrorListener errorListener;

    private ApiRequest(Builder builder) {
        this.context = builder.context;
        this.errorListener = builder.errorListener;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Passes the error to the listener; a Throwable that is not an Exception is wrapped in one.
     */
    public void handleError(Throwable throwable) {
        Exception e = throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
        errorListener.handleResponseError(context, e);
    }

    public static final class Builder {
        private Context context;
        private ErrorListener errorListener;

        private Builder() {
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder errorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
