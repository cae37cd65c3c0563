package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Declares two untyped calls, one without arguments and one sending a RequestBody, for endpoints
 * whose result is read as a raw BaseObject.
 */
public interface GenericContract {
	interface GenericApi {
		Observable<BaseObject> getBaseData();

		Observable<BaseObject> postBaseData(RequestBody body);
	}

	interface GenericView extends BaseView {
	}
}
