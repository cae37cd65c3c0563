/*
 * Process-wide event bus. post pushes any object into one PublishSubject, wrapped so that posts
 * from several threads are serialized. toObservable gives subscribers only the events of a given
 * type that are posted after they subscribe.
 */
package com.veldaria.biji.service.download;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance;
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        RxBus rxBus = instance;
        // Double-checked locking on the volatile field creates a single instance even when the
        // first calls are concurrent.
        if (instance == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (instance == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(final Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
