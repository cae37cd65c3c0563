/*
 * Shows a paged list of orders for one status, using a presenter that calls back into this
 * fragment through the OrderView interface. getInstance stores type and status as int arguments;
 * onInitView reads them, builds the adapter over a shared list, wires the refresh gestures and
 * finishes with a call on the refresh layout. onData picks the presenter call by type, and the
 * presenter's onList callback appends the rows. PAGE here is an item offset starting at 0 rather
 * than a page number.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.OrderBean;
import com.dalmenex.mvp.contract.OrderContract;
import com.dalmenex.mvp.presenter.OrderPresenter;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.adapter.MyOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListFragment extends BaseFragment implements OrderContract.OrderView {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private MyOrderListAdapter adapter;
    private List<OrderBean> list;
    /**
     * type 0 loads through loadOrderList and type 1 through loadOrderPage; any other value makes
     * onData request nothing.
     */
    int type;
    int status;
    private OrderPresenter presenter;

    public static MyOrderListFragment getInstance(int type, int status) {
        MyOrderListFragment fragment = new MyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void onInitView() {
        presenter = new OrderPresenter(getContext(), this);
        initViews(mRootView);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so without these arguments type and
            // status stay 0.
            type = getArguments().getInt("type");
            status = getArguments().getInt("status");
        }
        list = new ArrayList<>();
        adapter = new MyOrderListAdapter(getContext(), list, R.layout.item_my_order);
        adapter.addEmptyLayout(R.layout.list_no_data_item);
        adapter.addFootLayout(R.layout.list_no_more_data_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The offset is reset to 0 and the rows are cleared, so the reload starts from the
                // first item.
                PAGE = 0;
                list.clear();
                onData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // PAGE is used as an item offset here
                PAGE += SIZE;
                // Successive load-mores send offsets 0, SIZE, 2×SIZE; with a SIZE of 10 that is 0,
                // 10, 20.
                onData();
            }
        });
        refreshLayout.c();
    }

    /**
     * Sends the current offset, SIZE and status to the presenter, which replies through onList.
     */
    public void onData() {
        if (type == 0) {
            presenter.loadOrderList(PAGE, SIZE, status);
        } else if (type == 1) {
            presenter.loadOrderPage(PAGE, SIZE, status);
        }
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onList(List<OrderBean> list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            count += list.size();
        }
        // A batch shorter than SIZE is taken as the end: load-more is switched off and the footer
        // is shown.
        if (count < SIZE) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFootView(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFootView(false);
        }
        // An offset of 0 marks a first-page load, and that decides which of the two layout calls
        // is made.
        if (PAGE == 0) {
            refreshLayout.h();
        } else {
            refreshLayout.i();

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderBean(OrderBean orderBean) {

    }

    @Override
    public void showMessage(String message) {

    }
}
