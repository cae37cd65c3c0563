/*
 * Drives a two-step mobile rebinding for a CheckinView. requestSign posts a code and hands the
 * returned sign to the view, and bindMobile posts a new mobile, a code and a sign to a second
 * endpoint. Both methods send a Gson-built JSON RequestBean through the InfoBodyModel passed to
 * the base class, using the same Rx chain, and tell the view which request finished by passing
 * 10001 or 10002 to onSuccess or onFailure.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.model.StatusCode;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.CheckinContract;
import com.dalmenex.mvp.impl.InfoBodyModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class BindMobilePresenter extends BasePresenter<CheckinContract.CheckinApi, CheckinContract.CheckinView> {

    /**
     * The InfoBodyModel made here becomes the model field that both request methods call, while
     * view and context serve every callback below.
     */
    public BindMobilePresenter(Context context, CheckinContract.CheckinView view) {
        super(new InfoBodyModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    public void requestSign(String code) {
        // CODE_FIRST goes out before any work, and each completion path below posts a matching
        // CODE_SECOND.
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        RequestBean requestBean = new RequestBean();
        requestBean.setCode(code);
        // Gson leaves out fields that are null by default, so unset RequestBean fields are not
        // written, and OkHttp encodes the string as UTF-8 when the media type names no charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        // retryWhen sits upstream of checkResultTransformer, so only failures of the model call
        // reach RetryFunc, and an error raised by the result check goes straight on to doOnError.
        model.checkin(requestBody)
                .retryWhen(new RetryFunc(2,
                        10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // doOnError does not consume the error, so after this side effect the same
                    // throwable still reaches the ErrorSubscriber.
                    public void handleError(Throwable error) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseObject<BaseInfoBean>) response);
                    }

                    public void handleResponse(BaseObject<BaseInfoBean> response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // With code 0 the sign reaches the view through onSign before
                        // onSuccess(10001), so the view already holds it when told the step
                        // finished; any other code gives onFailure(10001) plus the server message
                        // if present.
                        if (response.getCode() == 0) {
                            view.onSign(response.getData().getSign());
                            view.onSuccess(10001);
                        } else {
                            view.onFailure(10001);
                            if (response.getMessage() != null) view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends new_mobile, code and sign together to model.checkinRecord; requestSign is the method
     * here that yields a sign, via onSign. No CODE_FIRST is posted before this request, yet both
     * completion paths post CODE_SECOND.
     */
    public void bindMobile(String new_mobile, String code, String sign) {
        RequestBean requestBean = new RequestBean();
        requestBean.setNew_mobile(new_mobile);
        requestBean.setCode(code);
        requestBean.setSign(sign);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        model.checkinRecord(requestBody)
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
                        handleResponse((BaseObject) response);
                    }

                    public void handleResponse(BaseObject response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // The response data is not read; only the code picks onSuccess(10002) or
                        // onFailure(10002).
                        if (response.getCode() == 0) {
                            view.onSuccess(10002);
                        } else {
                            view.onFailure(10002);
                            if (response.getMessage() != null) view.showMessage(response.getMessage());
                        }
                    }
                });
    }

}
