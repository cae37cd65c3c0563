/*
 * Sends a login by passing username and password straight to ApiClient.login, with no checks here,
 * and returns the raw BaseObject reply.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.LoginContract;

import rx.Observable;

public class SearchModel extends HttpServiceHolder implements LoginContract.LoginApi {

    @Override
    public Observable<BaseObject> login(String username, String password) {
        return ApiClient.login(username, password);
    }
}
