/*
 * Obtains a TokenDataBean in two ways, from a posted RequestBody or from a code String. Each way
 * is delegated to its own ApiClient method with the argument unchanged, and the Observable is
 * returned as is.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.mvp.contract.TokenContract;

import okhttp3.RequestBody;

import rx.Observable;

public class TokenModel extends HttpServiceHolder implements TokenContract.TokenApi {

    @Override
    public Observable<BaseObject<TokenDataBean>> getTokenByBody(RequestBody body) {
        return ApiClient.getTokenByBody(body);
    }

    @Override
    public Observable<BaseObject<TokenDataBean>> getTokenByCode(String submitParameter) {
        return ApiClient.getTokenByCode(submitParameter);
    }
}
