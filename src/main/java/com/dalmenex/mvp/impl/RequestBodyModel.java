/*
 * Forwards each RequestBody unchanged to the matching bind or update call on ApiClient and returns
 * its raw BaseObject reply as is; nothing here reads, validates or reuses the body.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.UploadContract;

import okhttp3.RequestBody;

import rx.Observable;

public class RequestBodyModel extends HttpServiceHolder implements UploadContract.UploadApi {

    @Override
    public Observable<BaseObject> bindAliPay(RequestBody body) {
        return ApiClient.bindAliPay(body);
    }

    /**
     * Same shape as bindAliPay, but it calls ApiClient.updateAliPay.
     */
    @Override
    public Observable<BaseObject> updateAliPay(RequestBody body) {
        return ApiClient.updateAliPay(body);
    }
}
