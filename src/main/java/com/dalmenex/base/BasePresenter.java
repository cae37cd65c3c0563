/*
 * A base presenter that holds a model and a view, creates a Gson in initialize and, when given a
 * Context, builds an ApiRequest that reports errors back to itself. Subscriptions added by
 * subclasses go into one CompositeSubscription, created on first use. destroy unsubscribes that
 * composite before dropping the model and view. The static bindLifecycle maps a view to the
 * matching Rx lifecycle transformer.
 */
package com.dalmenex.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmenex.rxerror.core.ApiRequest;
import com.dalmenex.rxerror.handler.listener.ErrorListener;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<M, V extends BaseView> implements Presenter, ErrorListener {
    protected final String tag = this.getClass().getSimpleName();
    protected Gson gson;

    protected M model;
    protected V view;
    protected ApiRequest component;
    protected Context context;

    /**
     * Leaves context and component null, so use the three-argument form when ApiRequest is needed.
     */
    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        // initialize runs inside the constructor, so an override runs before any subclass field
        // initializers.
        initialize();
    }

    public BasePresenter(M model, V view, Context context) {
        this.context = context;
        this.model = model;
        this.view = view;
        // The presenter registers itself as the error listener, so request errors reach
        // handleResponseError.
        this.component = ApiRequest.newBuilder()
                .with(context)
                .errorListener(this).build();
        initialize();
    }

    @Override
    public void initialize() {
        //gson 自动把数据解析成Json
        gson = new Gson();
    }

    @Override
    public void destroy() {
        // Unsubscribing first stops pending callbacks before model and view are set to null.
        clearSubscriptions();
        this.model = null;
        this.view = null;
    }

    protected CompositeSubscription subscriptions;

    protected void addSubscription(Subscription s) {
        // Created on first add, so a presenter that never subscribes holds no composite.
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }

        this.subscriptions.add(s);
    }

    protected void clearSubscriptions() {
        if (this.subscriptions != null) {
            // The composite is kept after this call, so in RxJava 1 anything added later is
            // unsubscribed at once.
            this.subscriptions.unsubscribe();
        }
    }

    @Override
    public void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    @Override
    public void handleResponseError(Context context, Exception ex) {
        Log.d("BasePresenter", "handleResponseError");
    }

    protected void onError(Throwable throwable) {
    }

    protected boolean isLoadingEnabled() {
        return false;
    }

    /**
     * 处理生命周期
     *
     * @param view Activity 或 Fragment
     */
    public static LifecycleTransformer bindLifecycle(BaseView view) {
        // The checks run in this order, and any other kind of view throws
        // IllegalArgumentException.
        if (view instanceof CoreActivity) {
            return ((CoreActivity) view).bindToLifecycle();
        } else if (view instanceof BaseFragment2) {
            return ((BaseFragment2) view).bindToLifecycle();
        } else if (view instanceof RxAppCompatActivity) {
            return ((RxAppCompatActivity) view).bindToLifecycle();
        } else if (view instanceof RxFragment) {
            return ((RxFragment) view).bindToLifecycle();
        } else {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
    }

}
