/*
 * Sends a login name and password through the model's login call and reports the result to a
 * LoginView. The request is retried through RetryFunc, passed through RetrofitManager's two
 * transformers and bound to the view's lifecycle before an ErrorSubscriber receives it. Both
 * outcome paths post StatusCode.CODE_SECOND on EventBus, while the method itself posts no
 * CODE_FIRST beforehand.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.model.StatusCode;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.LoginContract.LoginApi;
import com.dalmenex.mvp.contract.LoginContract.LoginView;
import com.dalmenex.mvp.impl.SearchModel;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class BindAccountPresenter extends BasePresenter<LoginApi, LoginView> {

    public BindAccountPresenter(Context component, LoginView view) {
        super(new SearchModel(), view, component);
    }

    @Override
    public void onException(Context context, Exception e) {
        super.onException(context, e);
    }

    public void bindAccount(String loginName, String loginPwd) {
        // A failure that outlasts the retries first runs the doOnError action, which posts the
        // event, shows the wlycqshcs string and calls onFailure(0); the error then continues on to
        // the ErrorSubscriber.
        model.login(loginName, loginPwd)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                        view.onFailure(0);
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject>(component) {
                    @Override
                    public void onNext(BaseObject obj) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // Only code 0 counts as success; any other code shows the server message
                        // when one is present, without calling onFailure.
                        if (obj.getCode() == 0) {
                            view.onSuccess(0);
                        } else {
                            if (obj.getMessage() != null) {
                                view.showMessage(obj.getMessage());
                            }
                        }
                    }
                });
    }

}
