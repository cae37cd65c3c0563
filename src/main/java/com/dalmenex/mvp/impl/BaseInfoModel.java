/*
 * Supplies the account query by returning ApiClient.getAccount() unchanged, so threading, errors
 * and the BaseInfoBean payload all come from that call.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.AccountContract;

import rx.Observable;

public class BaseInfoModel extends HttpServiceHolder implements AccountContract.AccountApi {

    @Override
    public Observable<BaseObject<BaseInfoBean>> getAccount() {
        return ApiClient.getAccount();
    }
}
