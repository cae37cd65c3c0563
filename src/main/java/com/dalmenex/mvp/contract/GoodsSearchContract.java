package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.GoodsDataListBean;

import java.util.List;

import rx.Observable;

/**
 * Declares a paged goods search and a summary search. The paged search takes Integer paging values
 * and a user_id and emits a GoodsDataBean list. The summary search takes only strings and emits a
 * GoodsDataListBean. The view adds explicit showLoading and hideLoading hooks.
 */
public interface GoodsSearchContract {
	interface GoodsSearchApi {
		Observable<BaseObject<List<GoodsDataBean>>> searchGoods(
				String category_id,
				String keyword,
				String search_name,
				Integer pageSize,
				Integer currentPage,
				Integer user_id);

		Observable<BaseObject<GoodsDataListBean>> searchGoodsSummary(
				String increase_id,
				String user_id,
				String category_id,
				String keyword,
				String search_name,
				String price_order,
				String coupon);
	}

	interface GoodsSearchView extends BaseView {
		public void onList(List<GoodsDataBean> list);

		public void onNoMore();

		public void onEmpty();

		public void onError();

		void showLoading();

		void hideLoading();
	}
}
