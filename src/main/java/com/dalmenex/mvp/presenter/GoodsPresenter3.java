package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.mvp.contract.GoodsSearchContract;

/**
 * The search results screen's presenter; the paged search itself is GoodsSearchPresenter's.
 */
public class GoodsPresenter3 extends GoodsSearchPresenter {

    public GoodsPresenter3(Context context, GoodsSearchContract.GoodsSearchView rootView) {
        super(context, rootView);
    }
}
