package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FreeDataBean;

import java.util.List;

import rx.Observable;

/**
 * The API lists free goods, claims one by shop id, fetches user info and loads a page of goods,
 * each as an Observable. The view has two list callbacks and a goods-id callback. It also has a
 * dialog-message callback and separate no-more, empty and error states for list loading.
 */
public interface FreeGoodsContract {
	interface FreeGoodsApi {
		Observable<BaseObject<List<FreeDataBean>>> getFreeGoodsList();

		Observable<BaseObject> claimFreeGoods(String shopId);

		Observable<BaseObject<BaseInfoBean>> getFreeUserInfo();

		Observable<BaseObject<List<FreeDataBean>>> getFreeGoodsPage();
	}

	interface FreeGoodsView extends BaseView {
		public void onList(List<FreeDataBean> list);

		public void onList2(List<FreeDataBean> list);

		public void onGoods_id(long goods_id);

		public void onDialogMsg(String msg);

		public void onNoMore();

		public void onEmpty();

		public void onError();
	}
}
