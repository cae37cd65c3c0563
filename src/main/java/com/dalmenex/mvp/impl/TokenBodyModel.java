/*
 * Refreshes a token by handing the RequestBody to ApiClient.refreshToken and returning its
 * Observable, whose BaseObject wraps a TokenDataBean; nothing here reads the body.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.mvp.contract.RefreshTokenContract;

import okhttp3.RequestBody;

import rx.Observable;

public class TokenBodyModel extends HttpServiceHolder implements RefreshTokenContract.RefreshTokenApi {

    @Override
    public Observable<BaseObject<TokenDataBean>> refreshToken(RequestBody body) {
        return ApiClient.refreshToken(body);
    }
}
