package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.OrderBean;

import java.util.List;

import rx.Observable;

/**
 * Declares an order lookup by out_trade_no and order_no and two list queries. One list query is
 * keyed by pid and the other by state, and both take page and page_size as strings. The view gets
 * a single order through onOrderBean and lists through onList.
 */
public interface OrderContract {
	interface OrderApi {
		Observable<BaseObject<OrderBean>> getOrder(String out_trade_no, String order_no);

		Observable<BaseObject<List<OrderBean>>> getOrderList(String pid, String page, String page_size);

		Observable<BaseObject<List<OrderBean>>> getOrderListByStatus(String state, String page, String page_size);
	}

	interface OrderView extends BaseView {
		public void onOrderBean(OrderBean bean);

		public void onList(List<OrderBean> list);
	}
}
