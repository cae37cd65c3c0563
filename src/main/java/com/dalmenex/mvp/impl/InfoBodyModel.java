/*
 * Sends check-in requests; both methods forward their RequestBody unchanged to ApiClient, with
 * checkin typed to a BaseInfoBean payload and checkinRecord returning a raw BaseObject with no
 * compile-time payload type.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.CheckinContract;

import okhttp3.RequestBody;

import rx.Observable;

public class InfoBodyModel extends HttpServiceHolder implements CheckinContract.CheckinApi {

    @Override
    public Observable<BaseObject<BaseInfoBean>> checkin(RequestBody body) {
        return ApiClient.checkin(body);
    }

    @Override
    public Observable<BaseObject> checkinRecord(RequestBody body) {
        return ApiClient.checkinRecord(body);
    }
}
