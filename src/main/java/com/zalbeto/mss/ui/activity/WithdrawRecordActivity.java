/*
 * Shows the withdrawal history a page at a time. Pull to refresh resets the offset PAGE to 0,
 * clears the list and fetches again, while pulling up for more advances PAGE by SIZE. Both go
 * through onData to the presenter, whose onList callback appends the rows, decides whether more
 * pages exist and redraws.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.WithdrewBean;
import com.dalmenex.mvp.contract.WithdrawContract;
import com.dalmenex.mvp.presenter.AccountPresenter;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.WithdrawRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity implements WithdrawContract.WithdrawView {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private WithdrawRecordAdapter adapter;
    private List<WithdrewBean> list;
    private AccountPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void onInitView() {
        presenter = new AccountPresenter(this, this);
        initView();
        initViews();
        setTvTitle(R.string.withdraw_record);
        // This list is handed to the adapter, and afterwards it is only cleared or appended to,
        // never replaced, before notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new WithdrawRecordAdapter(this, list, R.layout.item_withdraw_record);
        adapter.addEmptyLayout(R.layout.list_no_data_item);
        adapter.addFootLayout(R.layout.list_no_more_data_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                PAGE = 0;
                list.clear();
                onData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // PAGE is an item offset, not a page number: with SIZE 10, successive loads ask
                // for offsets 0, 10 and 20.
                PAGE += SIZE;
                onData();
            }
        });
        refreshLayout.c();
    }

    public void onData() {
        presenter.fetchWithdrewList(PAGE, SIZE);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onList(List<WithdrewBean> list) {
        // A null or empty reply counts as zero rows.
        int num = 0;
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            num = list.size();
        }
        // A short page means the end: load-more is turned off and the no-more footer is shown. If
        // SIZE were 10, a reply of 7 rows ends paging. A reply of exactly 10 keeps it on even when
        // nothing follows, and the next pull then gets 0 rows and ends it.
        if (num < SIZE) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFootView(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFootView(false);
        }

        // PAGE 0 means this reply answers a refresh, otherwise a load-more; each case calls its
        // own method on the refresh layout.
        if (PAGE == 0) {
            refreshLayout.h();
        } else {
            refreshLayout.i();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterText(message);
    }
}
