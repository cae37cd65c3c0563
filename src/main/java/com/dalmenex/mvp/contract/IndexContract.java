package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.IndexDataBean;

import java.util.List;

import rx.Observable;

/**
 * Declares calls for the index data and a child list. The view has overloaded onData callbacks for
 * each result plus onError.
 */
public interface IndexContract {
	interface IndexApi {
		Observable<BaseObject<IndexDataBean>> getIndexData();

		Observable<BaseObject<List<ChildBean>>> getChildList();
	}

	interface IndexView extends BaseView {
		/**
		 * Java picks between the two onData overloads at compile time from the argument's static
		 * type, List<ChildBean> or IndexDataBean.
		 */
		public void onData(List<ChildBean> list);

		public void onData(IndexDataBean data);

		public void onError();
	}
}
