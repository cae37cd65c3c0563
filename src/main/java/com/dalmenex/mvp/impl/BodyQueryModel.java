/*
 * Forwards a posted RequestBody and a plain query to the matching ApiClient calls; both return a
 * raw BaseObject, so no payload type is checked at compile time.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.GenericContract;

import okhttp3.RequestBody;

import rx.Observable;

public class BodyQueryModel extends HttpServiceHolder implements GenericContract.GenericApi {

    @Override
    public Observable<BaseObject> postBaseData(RequestBody body) {
        return ApiClient.postBaseData(body);
    }

    @Override
    public Observable<BaseObject> getBaseData() {
        return ApiClient.getBaseData();
    }
}
