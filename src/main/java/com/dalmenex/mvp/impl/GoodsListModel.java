/*
 * Passes goods lookups to ApiClient. getGoodsById and getGoodsByKey each forward one String and
 * return a raw BaseObject, while getGoodsList takes nothing and returns a typed list of
 * GoodsDataBean. No call alters its input or output.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.contract.GoodsListContract;

import java.util.List;

import rx.Observable;

public class GoodsListModel extends HttpServiceHolder implements GoodsListContract.GoodsListApi {
    @Override
    public Observable<BaseObject> getGoodsById(String submitParameter) {
        return ApiClient.getGoodsById(submitParameter);
    }

    @Override
    public Observable<BaseObject> getGoodsByKey(String submitParameter) {
        return ApiClient.getGoodsByKey(submitParameter);
    }

    @Override
    public Observable<BaseObject<List<GoodsDataBean>>> getGoodsList() {
        return ApiClient.getGoodsList();
    }


}
