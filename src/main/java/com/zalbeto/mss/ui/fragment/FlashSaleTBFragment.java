/*
 * Shows a two-column grid of flash-sale goods for one category, fetched page by page through
 * HeaderApiClient's getFastbuyItems. newInstance stores the category index in the arguments.
 * onInitView only sets up the grid, the adapter and the pull listeners and shows the loading
 * state; nothing is fetched until firstLoad or a pull gesture calls initData. Each response is
 * merged into the shared list by onList, which drops goods already shown and, on a short page,
 * closes the grid with footer items; PAGE is advanced to the returned min_id.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.adapter.HomeGoodsHDKAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlashSaleTBFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private HomeGoodsHDKAdapter adapter;
    private ProgressActivity progressActivity;

    private String cateId;
    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged.
     */
    private List<HaoDanKuDataBean> list;

    /**
     * Set once by firstLoad and never reset, so any later reload goes only through the refresh
     * listener.
     */
    private boolean isFirstLoad;


    /**
     * get该页的实例
     *
     * @return 该页的实例
     */
    public static FlashSaleTBFragment newInstance(int index) {
        FlashSaleTBFragment fragment = new FlashSaleTBFragment();
        Bundle bundle = new Bundle();
        // Read back as the category id in initData; without arguments initData does nothing.
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        list = new ArrayList<>();
        // PAGE works as a cursor: it starts at 1 and is replaced by each successful response's
        // min_id.
        PAGE = 1;
        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);
        // Chooses the row layout per item: the two footer markers get their own layouts, and other
        // items get the vertical goods card.
        adapter = new HomeGoodsHDKAdapter(getActivity(), list, (bean, position) -> {
            if (bean.isEnd2()) {
                return R.layout.list_no_more_data_item2;
            } else if (bean.isEnd3()) {
                return R.layout.list_no_more_data_item3;
            } else {
                return R.layout.item_shop_vertical;
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh empties the grid at once and restarts from page 1, while
                // load-more reuses the PAGE left by the last response.
                list.clear();
                adapter.notifyDataSetChanged();
                PAGE = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                initData();
            }
        });

        if (progressActivity != null) progressActivity.showLoading();
    }

    public void firstLoad() {
        // Only the first call fetches; later calls return at once.
        if (!isFirstLoad) {
            isFirstLoad = true;
            if (progressActivity != null) progressActivity.showLoading();
            initData();
        }
    }

    public void initData() {
        if (getArguments() != null) {
            cateId = String.valueOf(getArguments().getInt("index"));
            // The API key comes from PreferenceStore with a built-in default, and PAGE is sent as
            // a string.
            HeaderApiClient.getApi("https://v2.api.haodanku.com/").getFastbuyItems(PreferenceStore.getInstance().getString(Constants.hdkApiKey, "miaoshishang"),
                    cateId, PAGE + "").enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                @Override
                public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call,
                                       Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                    // The loading view is replaced by content on every response, even a failed
                    // one, so the screen never stays on the spinner.
                    if (progressActivity != null) progressActivity.showContent();
                    if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                        PAGE = response.body().getMin_id();
                        onList(response.body().getData());
                    } else {
                        // A non-200 code or a missing body or data leaves the list unchanged and
                        // only redraws; onFailure does the same for network errors.
                        refreshLayout.h();
                        refreshLayout.i();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                    refreshLayout.h();
                    refreshLayout.i();
                    adapter.notifyDataSetChanged();
                    if (progressActivity != null) progressActivity.showContent();
                }
            });
        }
    }

    public void onList(List<HaoDanKuDataBean> data) {
        if (data != null) {
            // Collects incoming goods whose itemid already appears in the list by comparing every
            // new item with every shown one; for example, a page of 20 with 3 repeats appends 17.
            List<HaoDanKuDataBean> dataLst = new ArrayList<>();
            for (HaoDanKuDataBean bean : data) {
                for (HaoDanKuDataBean bean2 : list) {
                    if (bean.getItemid().equals(bean2.getItemid())) {
                        dataLst.add(bean);
                    }
                }
            }
            // The size is taken before duplicates are removed, so a full page that contains
            // repeats still counts as full and keeps load-more on.
            int dataSize = data.size();
            data.removeAll(dataLst);
            list.addAll(data);
            // A page shorter than SIZE is taken as the last one, so load-more is switched off and
            // the footer is added.
            if (dataSize < SIZE) {
                refreshLayout.setLoadMore(false);
                // With nothing loaded no footer is added, so an empty first page leaves an empty
                // grid.
                if (list.size() != 0) {
                    // 补齐两列网格并追加“没有更多”尾部项
                    if (list.size() % 2 == 1) {
                        HaoDanKuDataBean bean = new HaoDanKuDataBean();
                        bean.setEnd(true);
                        list.add(bean);
                    }
                    HaoDanKuDataBean bean2 = new HaoDanKuDataBean();
                    bean2.setEnd2(true);
                    list.add(bean2);

                    bean2 = new HaoDanKuDataBean();
                    bean2.setEnd3(true);
                    list.add(bean2);
                }
            } else refreshLayout.setLoadMore(true);
            refreshLayout.h();
            refreshLayout.i();
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshLayout);
        progressActivity = (ProgressActivity) view.findViewById(R.id.progressActivity);
    }


}
