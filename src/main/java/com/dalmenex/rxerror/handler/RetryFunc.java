/*
 * For use with retryWhen: each upstream error either becomes a delay timer that triggers a
 * resubscription or is passed downstream once the retry budget is spent.
 */
package com.dalmenex.rxerror.handler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes up to maxRetries times, waiting retryDelaySecond seconds before each
 * try, then lets the last error through.
 */
public class RetryFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final int retryDelaySecond;
    /**
     * The count lives in the instance and is never reset, so every subscription that shares one
     * RetryFunc draws on the same budget.
     */
    private int retryCount;

    public RetryFunc(int maxRetries, int retryDelaySecond) {
        this.maxRetries = maxRetries;
        this.retryDelaySecond = retryDelaySecond;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // With maxRetries 3, errors one to three each wait retryDelaySecond seconds and
                // then resubscribe; the fourth error reaches the subscriber.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelaySecond, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
