/*
 * Supplies index data by delegating to ApiClient: getIndexData returns one IndexDataBean and
 * getChildList returns a list of ChildBean, each Observable passed on without mapping or
 * scheduling.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.IndexDataBean;
import com.dalmenex.mvp.contract.IndexContract;

import java.util.List;

import rx.Observable;

public class IndexModel extends HttpServiceHolder implements IndexContract.IndexApi {

    @Override
    public Observable<BaseObject<IndexDataBean>> getIndexData() {
        return ApiClient.getIndexData();
    }

    @Override
    public Observable<BaseObject<List<ChildBean>>> getChildList() {
        return ApiClient.getChildList();
    }
}
