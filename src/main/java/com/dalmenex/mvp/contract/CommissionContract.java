package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CommissionBean;

import rx.Observable;

/**
 * Declares one call yielding a CommissionBean wrapped in BaseObject as an Observable, and the view
 * callback onCommissionBean that receives it.
 */
public interface CommissionContract {
	interface CommissionApi {
		Observable<BaseObject<CommissionBean>> getCommission();
	}

	interface CommissionView extends BaseView {
		public void onCommissionBean(CommissionBean bean);
	}
}
