package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GoodsDataBean;

import java.util.List;

import rx.Observable;

/**
 * Declares goods-detail lookups by goods id, with or without a shop id, and a filtered, paged
 * goods query, all emitting GoodsDataBean payloads. The view separates plain, alternate and
 * shop-data results from list results, and has no-more, empty and error states.
 */
public interface GoodsDetailContract {
	interface GoodsDetailApi {
		Observable<BaseObject<GoodsDataBean>> getGoodsInfo(String goodsId);

		Observable<BaseObject<GoodsDataBean>> getGoodsInfoWithShop(String goodsId, String shopId);

		/**
		 * Filters are strings and paging values are boxed Integer, so a caller can pass null for
		 * any of them.
		 */
		Observable<BaseObject<List<GoodsDataBean>>> getGoodsPage(
				String category_id,
				String zhekou,
				String hot,
				Integer pageSize,
				Integer currentPage);

		Observable<BaseObject<GoodsDataBean>> getGoodsDetail(String goodsId);
	}

	interface GoodsDetailView extends BaseView {
		public void onData(GoodsDataBean data);

		public void onData2(GoodsDataBean data);

		public void onShopData(GoodsDataBean data);

		public void onList(List<GoodsDataBean> list);

		public void onNoMore();

		public void onEmpty();

		public void onError();
	}
}
