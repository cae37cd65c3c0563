/*
 * Delegates each free-goods request to ApiClient and returns the Observable untouched.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FreeDataBean;
import com.dalmenex.mvp.contract.FreeGoodsContract;

import java.util.List;

import rx.Observable;

public class FreeGoodsModel extends HttpServiceHolder implements FreeGoodsContract.FreeGoodsApi {

    @Override
    public Observable<BaseObject<List<FreeDataBean>>> getFreeGoodsList() {
        return ApiClient.getFreeGoodsList();
    }

    @Override
    public Observable<BaseObject<BaseInfoBean>> getFreeUserInfo() {
        return ApiClient.getFreeUserInfo();
    }

    @Override
    public Observable<BaseObject> claimFreeGoods(String productId) {
        // productId is passed through as given, with no null or blank check here, and the reply is
        // a raw BaseObject.
        return ApiClient.claimFreeGoods(productId);
    }

    @Override
    public Observable<BaseObject<List<FreeDataBean>>> getFreeGoodsPage() {
        // Returns the same list type as getFreeGoodsList but goes through
        // ApiClient.getFreeGoodsPage instead.
        return ApiClient.getFreeGoodsPage();
    }
}
