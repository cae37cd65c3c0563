/*
 * Obtains and renews access tokens for a TokenView and stores them in UserSession and
 * PreferenceStore. login posts a mobile and code as JSON, refreshToken sends the stored refresh
 * token, and both run the shared retry, result check, scheduling, error side effect and lifecycle
 * chain before a subscriber checks the BaseObject code. A good login result saves the access
 * token, the whole TokenDataBean and its expires_in under token_time. refreshToken also clears
 * MainApplication.token_401 and logs the session out when renewal fails.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.MainApplication;
import com.dalmenex.model.StatusCode;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.mvp.contract.TokenContract;
import com.dalmenex.mvp.impl.TokenModel;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.UserSession;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * TokenModel   提交登录
 * com.dalmenex.mvp.impl.
 */

public class LoginPresenter extends BasePresenter<TokenContract.TokenApi, TokenContract.TokenView> {

    public LoginPresenter(Context context, TokenContract.TokenView view) {
        super(new TokenModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    public void login(String mobile, String code) {
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        RequestBean requestBean = new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setCode(code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        model.getTokenByBody(requestBody)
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
                        // The view gets onSuccess(1) on this network failure path too, while a
                        // non-zero response code below only shows the message and makes no
                        // onSuccess call.
                        view.onSuccess(1);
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
                        // With code 0 but no data nothing is stored, yet onSuccess(1) is still
                        // called.
                        if (response.getCode() == 0) {
                            if (response.getData() != null) {
                                // The access token is saved on its own and again inside the token
                                // data, which is where refreshToken later reads the refresh token
                                // from.
                                UserSession.getInstance().saveToken(response.getData().getAccess_token());
                                UserSession.getInstance().saveTokenData(response.getData());
                                // token_time gets the expires_in value as returned, boxed to Long,
                                // not added to any clock time: an expires_in of 7200 stores 7200.
                                PreferenceStore.getInstance().put("token_time", Long.valueOf(response.getData().getExpires_in()));
                            }
                            view.onSuccess(1);
                        } else {
                            if (response.getMessage() != null)
                                view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Does nothing, and calls no view method, when UserSession holds no token data. synchronized
     * serializes calls on this presenter while the chain is built and subscribed. RetryFunc(1, 3)
     * is used here in place of the (2, 10) used by login.
     */
    public synchronized void refreshToken() {
        if (UserSession.getInstance().getTokenData() != null) {
            model.getTokenByCode(UserSession.getInstance().getTokenData().getRefresh_token())
                    .retryWhen(new RetryFunc(1, 3))
                    .compose(RetrofitManager.checkResultTransformer())
                    .compose(RetrofitManager.subscribeIoObserveMain())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        // A failed renewal logs the session out and resets token_401 before
                        // telling the view onSuccess(1).
                        public void handleError(Throwable error) {
                            EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                            view.showMessage(context.getString(R.string.wlycqshcs));
                            UserSession.getInstance().logout();
                            MainApplication.token_401 = false;
                            view.onSuccess(1);
                        }
                    })
                    .compose(bindLifecycle(view))
                    .subscribe(new ErrorSubscriber(component) {
                        @Override
                        public void onNext(Object response) {
                            handleResponse((BaseObject<TokenDataBean>) response);
                        }

                        public void handleResponse(BaseObject<TokenDataBean> response) {
                            // token_401 is reset first, so it is cleared whatever code or data the
                            // response carries; the doOnError path clears it as well.
                            MainApplication.token_401 = false;
                            EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                            // Code 0 with data stores the new tokens and turns on remember-login;
                            // code 0 without data, or any other code, logs out. onSuccess(1)
                            // follows in every case.
                            if (response.getCode() == 0) {
                                if (response.getData() != null) {
                                    UserSession.getInstance().setRememberLogin(true);
                                    UserSession.getInstance().saveToken(response.getData().getAccess_token());
                                    UserSession.getInstance().saveTokenData(response.getData());
                                    PreferenceStore.getInstance().put("token_time", Long.valueOf(response.getData().getExpires_in()));
                                } else {
                                    UserSession.getInstance().logout();
                                }
                            } else {
                                UserSession.getInstance().logout();
                                if (response.getMessage() != null)
                                    view.showMessage(response.getMessage());
                            }
                            view.onSuccess(1);
                        }
                    });
        }
    }

}
