/*
 * Routes two search forms to ApiClient without changes. searchGoods takes a cursor and boxed
 * Integer sort options and yields a GoodsDataBean list, while searchGoodsSummary yields one
 * GoodsDataListBean.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.GoodsDataListBean;
import com.dalmenex.mvp.contract.GoodsSearchContract;

import java.util.List;

import rx.Observable;

public class GoodsPageModel extends HttpServiceHolder implements GoodsSearchContract.GoodsSearchApi {

    @Override
    public Observable<BaseObject<List<GoodsDataBean>>> searchGoods(String searchKey, String cursor, String shopId, Integer resource, Integer sort, Integer order) {
        return ApiClient.searchGoods(searchKey, cursor, shopId, resource, sort, order);
    }

    @Override
    public Observable<BaseObject<GoodsDataListBean>> searchGoodsSummary(String searchKey, String submitParameter, String op, String hasCoupon, String sort, String startPrice, String endPrice) {
        // All seven arguments, prices included, are Strings, so their order must match
        // ApiClient.searchGoodsSummary, and a swap compiles without error.
        return ApiClient.searchGoodsSummary(searchKey, submitParameter, op, hasCoupon, sort, startPrice, endPrice);
    }

}
