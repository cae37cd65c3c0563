package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Both calls send a prebuilt RequestBody and return a raw BaseObject, and the view adds nothing to
 * BaseView.
 */
public interface UploadContract {
	interface UploadApi {
		Observable<BaseObject> updateAliPay(RequestBody body);

		Observable<BaseObject> bindAliPay(RequestBody body);
	}

	interface UploadView extends BaseView {
	}
}
