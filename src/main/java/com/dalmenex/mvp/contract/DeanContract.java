package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;

import rx.Observable;

/**
 * getDean takes a user id string and emits a wrapped BaseInfoBean, which the view receives through
 * onDean.
 */
public interface DeanContract {
	interface DeanApi {
		Observable<BaseObject<BaseInfoBean>> getDean(String userId);
	}

	interface DeanView extends BaseView {
		public void onDean(BaseInfoBean dean);
	}
}
