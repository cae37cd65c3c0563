/*
 * The lifecycle contract that presenters implement: set up, tear down, and unsubscribe.
 */
package com.dalmenex.base;

import rx.Subscription;

public interface Presenter {
    void initialize();

    void destroy();

    void unsubscribe(Subscription subscription);
}
