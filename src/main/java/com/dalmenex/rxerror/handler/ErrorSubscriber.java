package com.dalmenex.rxerror.handler;

import com.dalmenex.rxerror.core.ApiRequest;

import rx.Subscriber;

/**
 * Subscriber whose errors go to the ApiRequest's listener; subclasses only implement onNext.
 */
public abstract class ErrorSubscriber<T> extends Subscriber<T> {
    private final ApiRequest apiRequest;

    public ErrorSubscriber(ApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        apiRequest.handleError(e);
    }
}
