/*
 * Serves fans data by passing each call straight to the ApiClient method of the same name. Two of
 * the calls are reads typed as UserBean and FansListBean, and updateUser hands its RequestBody
 * through unchanged and gets back a raw BaseObject. The class has no fields, so no state is kept
 * between calls.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserFansContract;

import okhttp3.RequestBody;

import rx.Observable;

public class FansModel extends HttpServiceHolder implements UserFansContract.UserFansApi {

    @Override
    public Observable<BaseObject<UserBean>> getUser() {
        return ApiClient.getUser();
    }

    @Override
    public Observable<BaseObject<FansListBean>> getFans() {
        return ApiClient.getFans();
    }

    @Override
    public Observable<BaseObject> updateUser(RequestBody requestBody) {
        return ApiClient.updateUser(requestBody);
    }

}
