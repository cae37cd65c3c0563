/*
 * Inflates the shopping-cart layout and does no setup of its own, since onInitView is empty.
 */
package com.zalbeto.mss.ui.fragment;

import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;

/**
 * Fragment:购物车
 */
public class ShopCartFragment extends BaseFragment {


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    protected void onInitView() {

    }
}
