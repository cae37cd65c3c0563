/*
 * Fetches one record by id from the model created in the constructor and hands the outcome to the
 * view, posting a StatusCode on the EventBus before the request and another once it ends. The
 * request observable gets retries, a result check and scheduling, then a lifecycle binding, before
 * an ErrorSubscriber consumes it. Success, a non-zero server code and a failed request each end in
 * a different view call.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.model.StatusCode;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.DeanContract;
import com.dalmenex.mvp.impl.ShareInfoModel;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class DeanPresenter extends BasePresenter<DeanContract.DeanApi, DeanContract.DeanView> {
    /**
     * Builds a new ShareInfoModel for each presenter, so every instance gets its own model object.
     */
    public DeanPresenter(Context context, DeanContract.DeanView view) {
        super(new ShareInfoModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    public void loadDean(String id) {
        // Posted before subscribing, so it goes out even if the request later fails; the reply
        // handler and the error action below each post CODE_SECOND to match it.
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        // retryWhen sits upstream of checkResultTransformer, so only errors from the model call
        // itself are retried; any error raised by the result check passes straight on to
        // doOnError.
        model.getDean(id)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    // Errors reach this action only after retryWhen has let them through, and it
                    // runs before the error continues downstream to the ErrorSubscriber.
                    private void showLoadError(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        handleDean((BaseObject<BaseInfoBean>) o);
                    }

                    private void handleDean(BaseObject<BaseInfoBean> result) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // Code 0 delivers the data to the view; any other code shows the server
                        // message, and a non-zero code with a null message leads to no view call
                        // at all.
                        if (result.getCode() == 0) {
                            view.onDean(result.getData());
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }
}
