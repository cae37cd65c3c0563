package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import rx.Observable;

/**
 * login sends a code and a share code and returns an untyped BaseObject; the view adds nothing to
 * BaseView.
 */
public interface LoginContract {
	interface LoginApi {
		Observable<BaseObject> login(String code, String shareCode);
	}

	interface LoginView extends BaseView {
	}
}
