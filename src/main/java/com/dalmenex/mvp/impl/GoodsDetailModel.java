/*
 * Forwards goods-detail requests to ApiClient with every argument in the same order and returns
 * the result as is; one call yields a list of GoodsDataBean and the other three yield a single
 * one.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.contract.GoodsDetailContract;

import java.util.List;

import rx.Observable;

public class GoodsDetailModel extends HttpServiceHolder implements GoodsDetailContract.GoodsDetailApi {


    @Override
    public Observable<BaseObject<List<GoodsDataBean>>> getGoodsPage(String goodsId, String submitParameter, String submitParameterType, Integer resource, Integer typeId) {
        // resource and typeId are boxed Integers passed without unboxing, so a null reaches
        // ApiClient instead of throwing here; the three Strings are positional, so swapping them
        // still compiles.
        return ApiClient.getGoodsPage(goodsId, submitParameter, submitParameterType,  resource, typeId);
    }

    @Override
    public Observable<BaseObject<GoodsDataBean>> getGoodsInfo(String submitParameter) {
        return ApiClient.getGoodsInfo(submitParameter);
    }


    @Override
    public Observable<BaseObject<GoodsDataBean>> getGoodsInfoWithShop(String goodsId, String shopId) {
        return ApiClient.getGoodsInfoWithShop(goodsId, shopId);

    }

    @Override
    public Observable<BaseObject<GoodsDataBean>> getGoodsDetail(String goodsId) {
        return ApiClient.getGoodsDetail(goodsId);
    }

}
