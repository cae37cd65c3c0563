/*
 * Drives the withdrawal-account screen through the WithdrawModel created in the constructor. It
 * loads the user's account details, submits a new account and pages through withdrawal records.
 * Each request runs the same chain: retry, result check, threading, an error side effect,
 * lifecycle binding, then an ErrorSubscriber whose onNext reads the response code. Code 0 means
 * success; any other code hands the server message, if there is one, to the view. Every success
 * and error path here posts StatusCode CODE_SECOND on the EventBus.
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
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.WithdrewBean;
import com.dalmenex.mvp.contract.WithdrawContract;
import com.dalmenex.mvp.impl.WithdrawModel;
import com.dalmenex.network.UserSession;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class AccountPresenter extends BasePresenter<WithdrawContract.WithdrawApi, WithdrawContract.WithdrawView> {

    public AccountPresenter(Context context, WithdrawContract.WithdrawView rootView) {
        // The presenter builds its own WithdrawModel, so each instance works with a separate model
        // object.
        super(new WithdrawModel(), rootView, context);
    }

    @Override
    public void handleError(Context mContext, Exception ex) {
        // Delegates to the base presenter with no extra handling.
        super.handleError(mContext, ex);
    }

    /**
     * Refreshes the cached user's withdrawal fields from the server. retryWhen sits before the
     * result check, so resubscription covers only failures of the raw request; errors raised by
     * checkResultTransformer further down go straight to doOnError and the subscriber.
     */
    public void fetchAccountInfo() {
        ((WithdrawContract.WithdrawApi) model).getWithdrawUser()
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject<UserBean>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<UserBean>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        // The error path posts the same CODE_SECOND as onNext, so listeners get
                        // that event whether the request ends in success, a bad code or an
                        // exception.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<UserBean>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<UserBean>>(component) {
                    @Override
                    public void onNext(BaseObject<UserBean> userBeanBaseObject) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // A code of 0 with null data makes no view callback at all, neither
                        // onSuccess nor onFailure.
                        if (userBeanBaseObject.getCode() == 0) {
                            if (userBeanBaseObject.getData() != null) {
                                // Only four fields are copied onto the user already held by the
                                // session, so everything else it holds stays as it was; saveUser
                                // then stores the merged object.
                                UserBean userBean = UserSession.getInstance().getUser();
                                userBean.setAccount(userBeanBaseObject.getData().getAccount());
                                userBean.setAll_balance_commission(userBeanBaseObject.getData().getAll_balance_commission());
                                userBean.setReal_name(userBeanBaseObject.getData().getReal_name());
                                userBean.setAli_pay_no(userBeanBaseObject.getData().getAli_pay_no());
                                UserSession.getInstance().saveUser(userBean);

                                // Tag 1 marks the account-info load, and submitAccount uses tag 0,
                                // so the view can tell the two results apart.
                                view.onSuccess(1);
                            }
                        } else {
                            view.onFailure(1);
                            if (userBeanBaseObject.getMessage() != null) {
                                view.showMessage(userBeanBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the account as a JSON body that Gson builds from a RequestBean with only the account
     * set; Gson's default settings leave out fields that are null.
     */
    public void submitAccount(String account) {
        RequestBean requestBean = new RequestBean();
        requestBean.setAccount(account);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        ((WithdrawContract.WithdrawApi) model).postWithdraw(body)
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
                            view.onSuccess(0);
                        } else {
                            // onFailure(0) fires before any message, so the view gets the failure
                            // callback even when the server sends no message.
                            view.onFailure(0);
                            if (baseObject.getMessage() != null) {
                                view.showMessage(baseObject.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Page number and size travel as strings; concatenation turns a null Integer into the text
     * null rather than throwing.
     */
    public void fetchWithdrewList(Integer pageNum, Integer pageSize) {
        ((WithdrawContract.WithdrawApi) model).getWithdrawList(pageNum + "", pageSize + "")
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject<List<WithdrewBean>>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<List<WithdrewBean>>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<List<WithdrewBean>>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<List<WithdrewBean>>>(component) {
                    @Override
                    public void onNext(BaseObject<List<WithdrewBean>> listBaseObject) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // This request sends no onSuccess or onFailure tag. Success with data goes
                        // to onList, a bad code only shows the message, and success with null data
                        // does nothing.
                        if (listBaseObject.getCode() == 0) {
                            if (listBaseObject.getData() != null) {
                                view.onList(listBaseObject.getData());
                            }
                        } else {
                            if (listBaseObject.getMessage() != null) {
                                view.showMessage(listBaseObject.getMessage());
                            }
                        }
                    }
                });
    }
}
