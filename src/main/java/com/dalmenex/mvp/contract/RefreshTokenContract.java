package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TokenDataBean;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * refreshToken sends a RequestBody and emits a wrapped TokenDataBean; the view adds nothing to
 * BaseView.
 */
public interface RefreshTokenContract {
	interface RefreshTokenApi {
		Observable<BaseObject<TokenDataBean>> refreshToken(RequestBody body);
	}

	interface RefreshTokenView extends BaseView {
	}
}
