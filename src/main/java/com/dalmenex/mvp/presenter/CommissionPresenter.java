/*
 * Loads commission data through CommissionModel and hands the returned bean to a CommissionView.
 * The request goes through a RetryFunc retry, RetrofitManager's two transformers and the view's
 * lifecycle binding, with an ErrorSubscriber as the final subscriber.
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
import com.dalmenex.mvp.bean.CommissionBean;
import com.dalmenex.mvp.contract.CommissionContract.CommissionApi;
import com.dalmenex.mvp.contract.CommissionContract.CommissionView;
import com.dalmenex.mvp.impl.CommissionModel;
import com.dalmenex.network.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class CommissionPresenter extends BasePresenter<CommissionApi, CommissionView> {

    /**
     * Each presenter instance gets a new CommissionModel, passed to BasePresenter as the model
     * that loadCommission calls.
     */
    public CommissionPresenter(Context component, CommissionView view) {
        super(new CommissionModel(), view, component);
    }

    @Override
    public void onException(Context context, Exception e) {
        super.onException(context, e);
    }

    public void loadCommission() {
        model.getCommission()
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
                .subscribe(new ErrorSubscriber<BaseObject<CommissionBean>>(component) {
                    @Override
                    public void onNext(BaseObject<CommissionBean> obj) {
                        // Code 0 passes getData() to onCommissionBean; other codes show the server
                        // message as a centered toast through ToastUtils rather than through the
                        // view.
                        if (obj.getCode() == 0) {
                            view.onCommissionBean(obj.getData());
                        } else {
                            if (obj.getMessage() != null) {
                                ToastUtils.showCenterText(obj.getMessage());
                            }
                        }
                    }
                });
    }

}
