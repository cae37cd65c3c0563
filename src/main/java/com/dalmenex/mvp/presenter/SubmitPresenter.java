/*
 * Posts any RequestBean as JSON and fetches a status record through a BodyQueryModel. Each outcome
 * reaches a generic view under a numeric tag: 30000 for the submit and 30001 for the status fetch.
 * Both requests use raw BaseObject responses, so only the code and message are read, never the
 * data. StatusCode CODE_SECOND is posted on the EventBus whichever way either request ends.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.model.StatusCode;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.GenericContract;
import com.dalmenex.mvp.impl.BodyQueryModel;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class SubmitPresenter extends BasePresenter<GenericContract.GenericApi, GenericContract.GenericView> {


    public SubmitPresenter(Context context, GenericContract.GenericView rootView) {
        super(new BodyQueryModel(), rootView, context);
    }

    @Override
    public void handleError(Context mContext, Exception ex) {
        // Delegates to the base presenter with no extra handling.
        super.handleError(mContext, ex);
    }

    /**
     * The caller fills the RequestBean; Gson's default settings leave out null fields, so only the
     * fields that were set reach the server.
     */
    public void submitRequest(RequestBean requestBean) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        ((GenericContract.GenericApi) model).postBaseData(body)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        // The error path also posts CODE_SECOND, matching onNext, so listeners get
                        // it on success, bad code and exception alike.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject>(component) {
                    @Override
                    public void onNext(BaseObject baseObject) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (baseObject.getCode() == 0) {
                            // The same tag 30000 goes to onSuccess and onFailure, so the view can
                            // route both results of this submit by one value.
                            view.onSuccess(30000);
                        } else {
                            view.onFailure(30000);
                            if (baseObject.getMessage() != null) {
                                view.showMessage(baseObject.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * The status is read only through the response code: code 0 gives onSuccess(30001), any other
     * code gives onFailure(30001) plus the server message if one came.
     */
    public void fetchStatus() {
        ((GenericContract.GenericApi) model).getBaseData()
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject>(component) {
                    @Override
                    public void onNext(BaseObject baseObject) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (baseObject.getCode() == 0) {
                            view.onSuccess(30001);
                        } else {
                            // Failure is reported before the message, so the view gets onFailure
                            // even when the message is null.
                            view.onFailure(30001);
                            if (baseObject.getMessage() != null) {
                                view.showMessage(baseObject.getMessage());
                            }
                        }
                    }
                });
    }
}
