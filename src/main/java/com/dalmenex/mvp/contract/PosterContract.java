package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.PosterBean;

import java.util.List;

import rx.Observable;

/**
 * getPosters emits a wrapped list of PosterBean, and the view receives that list through
 * onPosterList.
 */
public interface PosterContract {
	interface PosterApi {
		Observable<BaseObject<List<PosterBean>>> getPosters();
	}

	interface PosterView extends BaseView {
		public void onPosterList(List<PosterBean> posterBeans);
	}
}
