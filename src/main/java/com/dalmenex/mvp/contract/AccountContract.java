/*
 * Pairs an account-data API with its view. getAccount sends a GET to "api/getAccount", resolved
 * against the Retrofit base URL, and emits the wrapped BaseInfoBean as an RxJava Observable.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;

import retrofit2.http.GET;

import rx.Observable;

public interface AccountContract {
	interface AccountApi {
		@GET("api/getAccount")
		Observable<BaseObject<BaseInfoBean>> getAccount();
	}

	interface AccountView extends BaseView {
	}
}
