package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.WithdrewBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Declares a fetch for the withdrawing user as UserBean, a list of WithdrewBean paged by string
 * page and page_size, and an untyped withdrawal post that sends a RequestBody. The view receives
 * the list through onList.
 */
public interface WithdrawContract {
	interface WithdrawApi {
		Observable<BaseObject<UserBean>> getWithdrawUser();

		Observable<BaseObject<List<WithdrewBean>>> getWithdrawList(String page, String page_size);

		Observable<BaseObject> postWithdraw(RequestBody body);
	}

	interface WithdrawView extends BaseView {
		public void onList(List<WithdrewBean> list);
	}
}
