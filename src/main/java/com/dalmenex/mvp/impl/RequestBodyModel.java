package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.UploadContract;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Upload model. Both methods hand the caller's request body to ApiClient unchanged.
 */
public class RequestBodyModel extends HttpServiceHolder implements UploadContract.UploadApi {

    @Override
    public Observable<BaseObject> uploadFile(RequestBody body) {
        return ApiClient.uploadFile(body);
    }

    /**
     * Same shape as uploadFile, but it calls ApiClient.uploadImage.
     */
    @Override
    public Observable<BaseObject> uploadImage(RequestBody body) {
        return ApiClient.uploadImage(body);
    }
}
