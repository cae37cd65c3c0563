/*
 * Fetches commission figures by returning ApiClient.getCommission() as is; the BaseObject it emits
 * wraps one CommissionBean, and nothing here adds scheduling or error handling.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CommissionBean;
import com.dalmenex.mvp.contract.CommissionContract;

import rx.Observable;

public class CommissionModel extends HttpServiceHolder implements CommissionContract.CommissionApi {

    @Override
    public Observable<BaseObject<CommissionBean>> getCommission() {
        return ApiClient.getCommission();
    }


}
