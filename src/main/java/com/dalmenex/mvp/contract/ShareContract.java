package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ShareDataBean;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Declares two ways to get ShareDataBean: a query that takes every value, paging included, as a
 * String, and a post that sends a RequestBody. The view receives the result through
 * onShareDataBean.
 */
public interface ShareContract {
	interface ShareApi {
		Observable<BaseObject<ShareDataBean>> getShareData(String user_id,
														   String keyword,
														   String nick_name,
														   String pageSize,
														   String currentPage,
														   String increase_id,
														   String report_id);

		Observable<BaseObject<ShareDataBean>> postShareData(RequestBody body);
	}

	interface ShareView extends BaseView {
		public void onShareDataBean(ShareDataBean bean);
	}
}
