/*
 * Fetches the poster list for a PosterView with one request through PosterModel that takes no
 * arguments, sent through the shared chain of retry, result check, scheduling, error side effect
 * and lifecycle binding. Both the error path and the response handler post CODE_SECOND, while no
 * CODE_FIRST is posted before the request.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.model.StatusCode;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.PosterBean;
import com.dalmenex.mvp.contract.PosterContract;
import com.dalmenex.mvp.impl.PosterModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class PosterPresenter extends BasePresenter<PosterContract.PosterApi, PosterContract.PosterView> {

    public PosterPresenter(Context context, PosterContract.PosterView view) {
        super(new PosterModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    public void loadPosters() {
        // RetryFunc only sees failures of getPosters itself, because the result check comes after
        // retryWhen.
        model.getPosters()
                .retryWhen(new RetryFunc(2,
                        10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object response) {
                        // The unchecked cast verifies only BaseObject at run time; the list
                        // element type is not checked.
                        handleResponse((BaseObject<List<PosterBean>>) response);
                    }

                    public void handleResponse(BaseObject<List<PosterBean>> response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // On code 0 getData() goes to onPosterList as is, so onPosterList receives
                        // null when the response has no data; other codes only show the message
                        // when present.
                        if (response.getCode() == 0) {
                            view.onPosterList(response.getData());
                        } else {
                            if (response.getMessage() != null) view.showMessage(response.getMessage());
                        }
                    }
                });
    }
}
