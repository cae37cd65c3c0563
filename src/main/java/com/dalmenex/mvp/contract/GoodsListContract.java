package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GoodsDataBean;

import java.util.List;

import rx.Observable;

/**
 * getGoodsList emits a typed list of GoodsDataBean that the view receives through onList. The
 * lookups by id and by search name return raw BaseObject with no declared payload type.
 */
public interface GoodsListContract {
	interface GoodsListApi {
		Observable<BaseObject<List<GoodsDataBean>>> getGoodsList();

		Observable<BaseObject> getGoodsById(String id);

		Observable<BaseObject> getGoodsByKey(String search_name);
	}

	interface GoodsListView extends BaseView {
		public void onList(List<GoodsDataBean> index);
	}
}
