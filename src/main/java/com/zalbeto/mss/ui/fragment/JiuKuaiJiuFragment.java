/*
 * Shows one price band of low-priced goods in a pull-to-refresh list, fetched from a remote goods
 * column. newInstance stores the band number as a string argument; onInitView reads it back and
 * wires the adapter and the refresh listener. firstLoad or a refresh gesture calls initData, which
 * goes through getYXHH to the network call, and onList appends each batch to the list the adapter
 * renders. After each successful response PAGE is overwritten with the cursor the server returns,
 * so a load-more simply repeats the request with that cursor.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.adapter.GoodsHDK2Adapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JiuKuaiJiuFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ProgressActivity progressActivity;
    private GoodsHDK2Adapter adapter;
    private List<HaoDanKuDataBean> list;
    private boolean isFirstLoad;
    /**
     * Band selector kept as a string. onInitView replaces this default with the argument, or with
     * an empty string when the key is missing.
     */
    String index = "0";
    String price = "1.9";
    String price_min = "0";
    String price_max = "1.9";

    public static JiuKuaiJiuFragment newInstance(int index) {
        JiuKuaiJiuFragment fragment = new JiuKuaiJiuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("index", index + "");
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
        // The adapter is built around this same list object, so the later addAll and clear calls
        // on it are what the adapter shows after notifyDataSetChanged.
        list = new ArrayList<>();
        if (getArguments() != null) {
            index = getArguments().getString("index", "");
        }
        XRecyclerViewHelper.init().setLinearLayout(getContext(), recyclerView);
        adapter = new GoodsHDK2Adapter(getContext(), list, R.layout.item_shop_home_horizontal);
        adapter.addEmptyLayout(R.layout.list_no_data_item);
        adapter.addFootLayout(R.layout.list_no_more_data_item);
        recyclerView.setAdapter(adapter);

        // PAGE starts at 1 here; after a successful response it holds the server cursor rather
        // than a page count.
        PAGE = 1;
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh clears the old rows and resets PAGE before reloading, so the first
                // batch is not appended after stale items.
                list.clear();
                PAGE = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // PAGE is left as it is, because it already holds the cursor stored by the
                // previous response.
                initData();
            }
        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshLayout);
        progressActivity = (ProgressActivity) view.findViewById(R.id.progressActivity);
    }

    public void initData() {
        Logger.e("加载数据");
        getYXHH();
    }

    public void getYXHH() {
        // Maps the band index to price bounds: "0" gives 0.0 to 1.9, "1" gives 2.0 to 3.9 and "2"
        // gives 4.0 to 6.9. Any other value, including the empty fallback, gives 7.0 to 9.9.
        if (index.equals("0")) {
            price = "0.0-1.9";
            price_min = "0.0";
            price_max = "1.9";
        } else if (index.equals("1")) {
            price = "2.0-3.9";
            price_min = "2.0";
            price_max = "3.9";
        } else if (index.equals("2")) {
            price = "4.0-6.9";
            price_min = "4.0";
            price_max = "6.9";
        } else {
            price = "7.0-9.9";
            price_min = "7.0";
            price_max = "9.9";
        }
        // The filter path is built from the two bounds alone; for index "2" it becomes
        // "0/price_min/4.0/price_max/6.9". The key is read from preferences, with a built-in
        // default.
        HeaderApiClient.getApi("https://v2.api.haodanku.com/").getColumnItems(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.hdkDefaultKey),
                1, SIZE, PAGE, 5, "0/price_min/" + price_min + "/price_max/" + price_max).enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
            @Override
            public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                // The loading view is dismissed on any HTTP response, whether or not data came
                // back.
                if (progressActivity != null) {
                    progressActivity.showContent();
                }
                if (response.code() == 200 && response.body().getData() != null) {
                    // the server's min_id is the cursor for the next page
                    PAGE = response.body().getMin_id();
                    onList(response.body().getData());
                } else {
                    // A non-200 code or a null data list appends nothing and keeps the old cursor,
                    // so the next load-more repeats the same request.
                    refreshLayout.h();
                    refreshLayout.i();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                // A network failure also leaves the list and PAGE unchanged.
                refreshLayout.h();
                refreshLayout.i();
                adapter.notifyDataSetChanged();
                if (progressActivity != null) {
                    progressActivity.showContent();
                }
            }
        });
    }

    public void onList(List<HaoDanKuDataBean> list) {
        // count is the size of this batch only, not of the whole list.
        int count = 0;
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            count += list.size();
        }
        // A batch shorter than SIZE is taken as the last one: load-more is switched off and the
        // footer layout is shown. With a SIZE of 20, a batch of 12 ends paging, while a batch of
        // 20 keeps it on.
        if (count < SIZE) {
            refreshLayout.setLoadMore(false);
            adapter.setShowFootView(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setShowFootView(false);
        }
        refreshLayout.h();
        refreshLayout.i();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the initial load at most once per instance. isFirstLoad stays true afterwards, so later
     * calls do nothing and further loads come only from the gestures.
     */
    public void firstLoad() {
        if (!isFirstLoad) {
            PAGE = 1;
            isFirstLoad = true;
            if (progressActivity != null) {
                progressActivity.showLoading();
            }
            initData();
        }
    }
}
