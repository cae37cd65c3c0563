/*
 * Packs a real name, an Alipay number and a code into a RequestBean, serializes it with Gson into
 * a JSON RequestBody and sends it through RequestBodyModel's bindAliPay or updateAliPay. Both
 * methods post StatusCode.CODE_FIRST on EventBus before the request and CODE_SECOND on either
 * outcome. They also run the same chain of RetryFunc retry, RetrofitManager transformers and
 * lifecycle binding, ending in an ErrorSubscriber. Results reach the UploadView as onSuccess or
 * onFailure with the tag 10000, plus any server message.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.R;
import com.dalmenex.model.StatusCode;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.UploadContract.UploadApi;
import com.dalmenex.mvp.contract.UploadContract.UploadView;
import com.dalmenex.mvp.impl.RequestBodyModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class WithdrawPresenter extends BasePresenter<UploadApi, UploadView> {

    public WithdrawPresenter(Context component, UploadView view) {
        super(new RequestBodyModel(), view, component);
    }

    @Override
    public void onException(Context context, Exception e) {
        super.onException(context, e);
    }

    public void bindAliPay(String realName, String aliPayNo, String code) {
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        // The bean is built fresh for each call; with Gson's default settings, any of the three
        // values left null is left out of the JSON rather than sent as null.
        RequestBean requestBean = new RequestBean();
        requestBean.setReal_name(realName);
        requestBean.setAli_pay_no(aliPayNo);
        requestBean.setCode(code);
        // The body is built the same way in updateAliPay, so a change to the request shape must
        // be made in both places.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        // updateAliPay sends the same body through the model's updateAliPay instead.
        model.bindAliPay(body)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject>(component) {
                    @Override
                    public void onNext(BaseObject obj) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (obj.getCode() == 0) {
                            // Both methods report 10000 on success and on failure, so the view
                            // cannot tell a bind from an update by the tag alone.
                            view.onSuccess(10000);
                        } else {
                            // onFailure(10000) is called before the message is shown, and the
                            // doOnError path above never calls onFailure, so a network error only
                            // shows the wlycqshcs string.
                            view.onFailure(10000);
                            if (obj.getMessage() != null) {
                                view.showMessage(obj.getMessage());
                            }
                        }
                    }
                });
    }

    public void updateAliPay(String realName, String aliPayNo, String code) {
        // Differs from bindAliPay only in calling the model's updateAliPay; events, tags and error
        // handling match.
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        RequestBean requestBean = new RequestBean();
        requestBean.setReal_name(realName);
        requestBean.setAli_pay_no(aliPayNo);
        requestBean.setCode(code);
        // MediaType.parse sets the content type to application/json with no charset, so OkHttp's
        // create encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        model.updateAliPay(body)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject>(component) {
                    @Override
                    public void onNext(BaseObject obj) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (obj.getCode() == 0) {
                            view.onSuccess(10000);
                        } else {
                            view.onFailure(10000);
                            if (obj.getMessage() != null) {
                                view.showMessage(obj.getMessage());
                            }
                        }
                    }
                });
    }

}
