/*
 * Handles the signed-in user's profile and fans through a FansModel. fetchUserInfo downloads the
 * user and stores it in UserSession and in static fields of MainApplication. fetchFansList passes
 * the fans summary to the view, and loadUserByAlias posts an alias to the update endpoint. Success
 * from fetchUserInfo or loadUserByAlias reaches the view as the same onUserInfoBean call, so the
 * view cannot tell them apart.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.MainApplication;
import com.dalmenex.model.StatusCode;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.impl.FansModel;
import com.dalmenex.network.UserSession;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class UserPresenter extends BasePresenter<UserFansContract.UserFansApi, UserFansContract.UserFansView> {

    public UserPresenter(Context context, UserFansContract.UserFansView rootView) {
        super(new FansModel(), rootView, context);
    }

    @Override
    public void handleError(Context mContext, Exception ex) {
        // Delegates to the base presenter with no extra handling.
        super.handleError(mContext, ex);
    }

    /**
     * Passes RetryFunc(2, 3), where every other request in these presenters passes (2, 10).
     */
    public void fetchUserInfo() {
        ((UserFansContract.UserFansApi) model).getUser()
                .retryWhen(new RetryFunc(2, 3))
                .compose(RetrofitManager.<BaseObject<UserBean>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<UserBean>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<UserBean>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<UserBean>>(component) {
                    @Override
                    public void onNext(BaseObject<UserBean> userBeanBaseObject) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (userBeanBaseObject.getCode() == 0) {
                            // Remember-login is set and the user saved from the same response.
                            // getData is dereferenced below with no null check, so a code-0
                            // response must carry a user.
                            UserSession.getInstance().setRememberLogin(true);
                            UserSession.getInstance().saveUser(userBeanBaseObject.getData());

                            // String concatenation stores the ids as text in static fields, so
                            // later readers see the values from the most recent successful fetch.
                            MainApplication.special_id = userBeanBaseObject.getData().getSpecial_id() + "";
                            MainApplication.relation_id = userBeanBaseObject.getData().getRelation_id() + "";
                            // The view is told only after the session and static fields are
                            // updated, so it can read them straight away.
                            view.onUserInfoBean();

                        } else {
                            if (userBeanBaseObject.getMessage() != null) {
                                view.showMessage(userBeanBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void fetchFansList() {
        ((UserFansContract.UserFansApi) model).getFans()
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject<FansListBean>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<FansListBean>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<FansListBean>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<FansListBean>>(component) {
                    @Override
                    public void onNext(BaseObject<FansListBean> object) {
                        // This onNext posts no StatusCode event; only the error path posts
                        // CODE_SECOND.
                        if (object.getCode() == 0) {
                            view.onFansAll(object.getData());
                        } else {
                            if (object.getMessage() != null) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Sends a RequestBean holding only the alias to updateUser. Success calls onUserInfoBean but
     * leaves UserSession unchanged, so a caller that needs fresh user data must call
     * fetchUserInfo.
     */
    public void loadUserByAlias(String alias) {
        RequestBean requestBean = new RequestBean();
        requestBean.setAlias(alias);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        ((UserFansContract.UserFansApi) model).updateUser(body)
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
                        // CODE_SECOND is posted before the code check, so listeners get it on both
                        // success and a server error code.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (baseObject.getCode() == 0) {
                            view.onUserInfoBean();
                        } else {
                            if (baseObject.getMessage() != null) {
                                view.showMessage(baseObject.getMessage());
                            }
                        }
                    }
                });

    }


}
