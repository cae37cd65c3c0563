/*
 * Backs withdrawal flows by delegating to ApiClient. The three calls read the user as a UserBean,
 * post a withdrawal body that gets a raw BaseObject reply, and list WithdrewBean items filtered by
 * two Strings.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.WithdrewBean;
import com.dalmenex.mvp.contract.WithdrawContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class WithdrawModel extends HttpServiceHolder implements WithdrawContract.WithdrawApi {
    @Override
    public Observable<BaseObject<UserBean>> getWithdrawUser() {
        return ApiClient.getWithdrawUser();
    }

    @Override
    public Observable<BaseObject> postWithdraw(RequestBody requestBody) {
        return ApiClient.postWithdraw(requestBody);
    }

    @Override
    public Observable<BaseObject<List<WithdrewBean>>> getWithdrawList(String submitParameter, String status) {
        // Both filters are Strings, passed in this order, submitParameter then status, with no
        // null check here.
        return ApiClient.getWithdrawList(submitParameter, status);
    }
}
