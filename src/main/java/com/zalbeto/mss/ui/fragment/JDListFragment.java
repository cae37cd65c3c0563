/*
 * Lists JD goods for one category in a two-column grid, with pull-to-refresh and paged load-more.
 * newInstance stores the category id and title as arguments; onInitView sets up the grid, adapter
 * and refresh listener, and firstLoad starts the first request only once. initData chooses one of
 * three ShopApi endpoints by title and requests page PAGE, and a successful response is passed to
 * onList. onList drops goods already held, appends the rest, and when a page comes back short it
 * turns off load-more and appends two footer marker rows.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.JingDongObjectBean;
import com.dalmenex.mvp.bean.JingDongResultBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.veldaria.biji.service.ShopApi;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.adapter.JDListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 京东分类商品列表
public class JDListFragment extends BaseFragment {
    private JDListAdapter adapter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ProgressActivity progressActivity;
    private List<JingDongDataBean> list;
    /**
     * Guards firstLoad so the initial request is made at most once per instance.
     */
    private boolean isFirstLoad;
    private String cateId;
    private String title;
    private String order_field = "default";
    private String des = "des";

    public static JDListFragment newInstance(int cateId, String title) {
        JDListFragment instance = new JDListFragment();
        Bundle args = new Bundle();
        // The category id is stored as an int under the key "index" and turned into a string again
        // in initData.
        args.putInt("index", cateId);
        args.putString("title", title);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        list = new ArrayList<>();
        PAGE = 1;
        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);
        // Chooses each row's layout from its bean: the two marker beans that onList appends become
        // footer rows, and every real item uses the shop card layout.
        adapter = new JDListAdapter(getActivity(), list, (object, position) -> {
            if (object.isEnd2()) {
                return R.layout.list_no_more_data_item2;
            } else if (object.isEnd3()) {
                return R.layout.list_no_more_data_item3;
            } else {
                return R.layout.item_shop_vertical;
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh clears everything, including earlier footer markers, before loading page
                // 1 again.
                list.clear();
                PAGE = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more asks for the next page; onList turns it off once a short page arrives.
                PAGE++;
                initData();
            }
        });
        if (progressActivity != null) {
            progressActivity.showLoading();
        }

    }

    /**
     * Meant to be called when the fragment first becomes visible; later calls do nothing, and
     * later loads come only from the refresh listener.
     */
    public void firstLoad() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            if (progressActivity != null) {
                progressActivity.showLoading();
            }
            initData();
        }
    }

    public void initData() {
        if (getArguments() != null) {
            // The arguments are read again on every request, so cateId and title always reflect
            // what newInstance stored.
            cateId = getArguments().getInt("index") + "";
            title = getArguments().getString("title");
        }

        // Each branch passes the app key and app id from PreferenceStore, falling back to the
        // Constants defaults, with the page number and SIZE as strings and cateId as the category
        // filter.
        ShopApi tCloudApi = HeaderApiClient.getApi("https://japi.jingtuitui.com/");
        Call<JingDongObjectBean<JingDongResultBean>> call = null;
        if (title.equals("精选好货")) {
            call = tCloudApi.getJdSiftGoods(PreferenceStore.getInstance().getString(Constants.jttAppKey, Constants.appSecret),
                    PreferenceStore.getInstance().getString(Constants.jttAppId, Constants.appIdNumber),
                    PAGE + "",
                    SIZE + "", "", "", "", "", cateId);
        } else if (title.equals("9.9包邮")) {
            call = tCloudApi.getPrice99Goods(PreferenceStore.getInstance().getString(Constants.jttAppKey, Constants.appSecret),
                    PreferenceStore.getInstance().getString(Constants.jttAppId, Constants.appIdNumber),
                    PAGE + "",
                    SIZE + "", "", "", cateId, "");
        } else if (title.equals("京东配送")) {
            call = tCloudApi.getJdCollageGoods(PreferenceStore.getInstance().getString(Constants.jttAppKey, Constants.appSecret),
                    PreferenceStore.getInstance().getString(Constants.jttAppId, Constants.appIdNumber),
                    PAGE + "",
                    SIZE + "", "", "", "", "", cateId);
        }
        // A title matching none of the three branches leaves call null, and no request is sent.
        if (call != null) {
            call.enqueue(new Callback<JingDongObjectBean<JingDongResultBean>>() {
                @Override
                public void onResponse(Call<JingDongObjectBean<JingDongResultBean>> call, Response<JingDongObjectBean<JingDongResultBean>> response) {
                    if (progressActivity != null) {
                        progressActivity.showContent();
                    }

                    // Only HTTP 200 reaches onList, and only when the result's data list is
                    // non-null; other codes redraw the list as it is.
                    if (response.code() == 200) {
                        if (response.body().getResult().getDataList() != null) {
                            onList(response.body().getResult().getDataList());
                        }
                    } else {
                        refreshLayout.h();
                        refreshLayout.i();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<JingDongObjectBean<JingDongResultBean>> call, Throwable t) {
                    refreshLayout.h();
                    refreshLayout.i();
                    adapter.notifyDataSetChanged();
                    if (progressActivity != null) {
                        progressActivity.showContent();
                    }
                }
            });
        }
    }

    public void onList(List<JingDongDataBean> list) {
        if (list != null) {
            // The parameter list is the new page, while this.list (JDListFragment.this.list in the
            // loop) is the adapter's data. Any incoming item whose goods id matches a held item is
            // removed. Example: held ids {1, 2} and incoming {2, 3} give compareList {2}, so only
            // 3 is appended.
            List<JingDongDataBean> compareList = new ArrayList<>();
            for (JingDongDataBean bean1 : list) {
                for (JingDongDataBean bean2 : JDListFragment.this.list) {
                    if (bean1.getGoods_id() == bean2.getGoods_id()) {
                        compareList.add(bean1);
                    }
                }
            }
            // The size is taken before duplicates are removed, so the end-of-data test uses the
            // page size the server returned.
            int size = list.size();
            list.removeAll(compareList);
            this.list.addAll(list);
            // Example: with SIZE 20, a page of 7 items is treated as the last page; load-more is
            // turned off and, if the list holds anything, the end2 and end3 marker rows are
            // appended as footers.
            if (size < SIZE) {
                refreshLayout.setLoadMore(false);
                if (this.list.size() != 0) {
                    JingDongDataBean objectBean1 = new JingDongDataBean();
                    objectBean1.setEnd2(true);
                    this.list.add(objectBean1);
                    JingDongDataBean objectBean2 = new JingDongDataBean();
                    objectBean2.setEnd3(true);
                    this.list.add(objectBean2);
                }
            } else {
                refreshLayout.setLoadMore(true);
            }
            refreshLayout.h();
            refreshLayout.i();
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(View mRootView) {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        progressActivity = (ProgressActivity) mRootView.findViewById(R.id.progressActivity);
    }

    /**
     * HomeEvent posts are received here but cause no action.
     */
    @Subscribe
    public void onHomeEvent(HomeEvent event) {
    }

}
