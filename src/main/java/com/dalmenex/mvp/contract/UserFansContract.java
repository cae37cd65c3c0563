package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.UserBean;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Declares a typed UserBean fetch, an untyped update that sends a RequestBody, and a FansListBean
 * fetch.
 */
public interface UserFansContract {
	interface UserFansApi {
		Observable<BaseObject<UserBean>> getUser();

		Observable<BaseObject> updateUser(RequestBody body);

		Observable<BaseObject<FansListBean>> getFans();
	}

	interface UserFansView extends BaseView {
		/**
		 * Takes no argument, so it only signals; any user data has to be read elsewhere.
		 */
		public void onUserInfoBean();

		public void onFansAll(FansListBean fans);
	}
}
