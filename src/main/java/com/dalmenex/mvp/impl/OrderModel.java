/*
 * Forwards order queries to ApiClient with the arguments in the same order; the list calls page by
 * pageIndex or filter by submitParameter, and getOrder fetches one OrderBean.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.OrderBean;
import com.dalmenex.mvp.contract.OrderContract;

import java.util.List;

import rx.Observable;

public class OrderModel extends HttpServiceHolder implements OrderContract.OrderApi {

    @Override
    public Observable<BaseObject<List<OrderBean>>> getOrderList(String plat, String orderScene, String pageIndex) {
        return ApiClient.getOrderList(plat, orderScene, pageIndex);
    }

    @Override
    public Observable<BaseObject<List<OrderBean>>> getOrderListByStatus(String plat, String orderScene, String submitParameter) {
        return ApiClient.getOrderListByStatus(plat, orderScene, submitParameter);
    }

    @Override
    public Observable<BaseObject<OrderBean>> getOrder(String orderId, String plat) {
        // Here plat comes second, while the list methods take it first; all are Strings, so a
        // swapped order still compiles.
        return ApiClient.getOrder(orderId, plat);
    }
}
