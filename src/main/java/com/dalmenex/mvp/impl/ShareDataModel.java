/*
 * Fetches share data either from seven query Strings or from a posted RequestBody, in both cases
 * through ApiClient and typed as ShareDataBean.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.contract.ShareContract;

import okhttp3.RequestBody;

import rx.Observable;

public class ShareDataModel extends HttpServiceHolder implements ShareContract.ShareApi {

    @Override
    public Observable<BaseObject<ShareDataBean>> getShareData(String goodsId, String submitParameter, String submitParameterType, String platId, String isFirst, String isCall, String title) {
        // All seven Strings, including flags such as isFirst and isCall, are positional, so a
        // swapped pair compiles and goes to the wrong parameter.
        return ApiClient.getShareData(goodsId, submitParameter, submitParameterType, platId, isFirst, isCall, title);
    }

    @Override
    public Observable<BaseObject<ShareDataBean>> postShareData(RequestBody body) {
        return ApiClient.postShareData(body);
    }
}
