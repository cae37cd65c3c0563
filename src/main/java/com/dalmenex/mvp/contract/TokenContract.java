package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TokenDataBean;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Declares two ways to get a wrapped TokenDataBean: by a single string named store, or by a
 * prebuilt RequestBody. The view adds nothing to BaseView.
 */
public interface TokenContract {
	interface TokenApi {
		Observable<BaseObject<TokenDataBean>> getTokenByCode(String store);

		Observable<BaseObject<TokenDataBean>> getTokenByBody(RequestBody requestBody);
	}

	interface TokenView extends BaseView {
	}
}
