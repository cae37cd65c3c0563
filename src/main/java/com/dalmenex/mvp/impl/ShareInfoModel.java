/*
 * Looks up a BaseInfoBean for a code by passing the code straight to ApiClient.getDean and
 * returning the Observable unchanged.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.DeanContract;

import rx.Observable;

public class ShareInfoModel extends HttpServiceHolder implements DeanContract.DeanApi {

    @Override
    public Observable<BaseObject<BaseInfoBean>> getDean(String code) {
        return ApiClient.getDean(code);
    }
}
