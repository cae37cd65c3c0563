/*
 * Returns ApiClient.getPosters() as is, so the list of PosterBean, its threading and any error all
 * come from that call.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.base.HttpServiceHolder;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.PosterBean;
import com.dalmenex.mvp.contract.PosterContract;

import java.util.List;

import rx.Observable;

public class PosterModel extends HttpServiceHolder implements PosterContract.PosterApi {

    @Override
    public Observable<BaseObject<List<PosterBean>>> getPosters() {
        return ApiClient.getPosters();
    }
}
