package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Declares check-in calls that take prebuilt OkHttp RequestBody payloads and return Observables.
 * The view receives a sign string through onSign.
 */
public interface CheckinContract {
	interface CheckinApi {
		Observable<BaseObject<BaseInfoBean>> checkin(RequestBody body);

		/**
		 * The BaseObject here is raw, so the record payload has no declared type.
		 */
		Observable<BaseObject> checkinRecord(RequestBody body);
	}

	interface CheckinView extends BaseView {
		public void onSign(String sign);
	}
}
