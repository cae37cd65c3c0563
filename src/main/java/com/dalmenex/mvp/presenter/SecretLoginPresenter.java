/*
 * Logs in with a mobile, code and secret by posting them as JSON through the refreshToken call of
 * TokenBodyModel, for a RefreshTokenView. The request uses the shared chain of retry, result
 * check, scheduling, error side effect and lifecycle binding. When the code is 0, the subscriber
 * stores the returned access token and TokenDataBean in UserSession.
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
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.mvp.contract.RefreshTokenContract;
import com.dalmenex.mvp.impl.TokenBodyModel;
import com.dalmenex.network.UserSession;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * TokenBodyModel   提交登录
 * com.dalmenex.mvp.impl.
 */

public class SecretLoginPresenter extends BasePresenter<RefreshTokenContract.RefreshTokenApi, RefreshTokenContract.RefreshTokenView> {

    public SecretLoginPresenter(Context context, RefreshTokenContract.RefreshTokenView view) {
        super(new TokenBodyModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    /**
     * CODE_FIRST is posted before the request and CODE_SECOND on each completion path, as in
     * LoginPresenter.login.
     */
    public void loginWithSecret(String mobile, String code, String secret) {
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        RequestBean requestBean = new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setCode(code);
        requestBean.setSecret(secret);
        // The body carries mobile, code and secret, encoded by OkHttp as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        model.refreshToken(requestBody)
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
                        // Unlike LoginPresenter.login, a network failure here shows the message
                        // but makes no onSuccess call.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseObject<TokenDataBean>) response);
                    }

                    public void handleResponse(BaseObject<TokenDataBean> response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (response.getCode() == 0) {
                            // Only the token and the token data are saved, with no token_time
                            // written as LoginPresenter does; onSuccess(1) follows even when data
                            // is null.
                            if (response.getData() != null) {
                                UserSession.getInstance().saveToken(response.getData().getAccess_token());
                                UserSession.getInstance().saveTokenData(response.getData());
                            }
                            view.onSuccess(1);
                        } else {
                            // A non-zero code shows the server message if present and leaves the
                            // view without a success callback.
                            if (response.getMessage() != null)
                                view.showMessage(response.getMessage());
                        }
                    }
                });
    }

}
