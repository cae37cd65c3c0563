package com.dalmenex.rxerror.handler.listener;

import android.content.Context;

/**
 * Receives every error an ErrorSubscriber sees. The presenters override it under the names
 * handleError, onException and onError2; each of those hands on to handleResponseError.
 */
public interface ErrorListener {
    void handleResponseError(Context context, Exception e);

    default void handleError(Context context, Exception e) {
        handleResponseError(context, e);
    }

    default void onException(Context context, Exception e) {
        handleResponseError(context, e);
    }

    default void onError2(Context context, Exception e) {
        handleResponseError(context, e);
    }
}
