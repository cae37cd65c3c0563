/*
 * Fetches pages of video goods from the haodanku API and shows them in a pull-to-refresh grid.
 * PAGE and list are shared by the refresh listener, initData's callbacks, onList and openVideo. A
 * refresh resets PAGE to 1 and a load-more raises it before the request. The response then either
 * fills list or moves PAGE back. onList drops items already shown and marks the last page with two
 * marker rows, which openVideo filters out before it hands the goods to TikTokActivity.
 */
package com.zalbeto.mss.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.ScreenUtil;
import com.pelrania.myutils.adapter.MultiItemTypeSupport;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.activity.TikTokActivity;
import com.zalbeto.mss.ui.adapter.VideoGoodsHDKAdapter;
import com.zalbeto.mss.util.stutas_bar.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Third tab of IndexFragment: the goods that come with a video, two to a row, paged by page
 * number. A tap opens TikTokActivity at that item; the shown list goes along under "video_list"
 * in PreferenceStore, with the page and category TikTokActivity continues loading from.
 */
public class VideoHDKFragment extends BaseFragment {

    /**
     * All video goods, not one category.
     */
    private static final String CID = "0";

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ProgressActivity progressActivity;
    private VideoGoodsHDKAdapter adapter;
    /**
     * The adapter holds this same list, so each change to it is followed by notifyDataSetChanged;
     * after the last page it ends with the two marker rows.
     */
    private List<HaoDanKuDataBean> list;
    /**
     * -1 until the first accepted tap; this guard is separate from BaseFragment's two-second one,
     * which openVideo does not go through because it calls startActivity itself.
     */
    private long itemClickTime = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_goods;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The tab is drawn under the status bar, so its content starts below it.
            mRootView.setPadding(0, ScreenUtil.getStatusBarHeight(getContext()), 0, 0);
            Utils.setStatusBar(getActivity(), false, false);
        }
        list = new ArrayList<>();
        // Pages count from 1 here, not from BaseFragment's 0; page 1 is the one that clears the
        // list in onResponse.
        PAGE = 1;
        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);
        // Marker rows get their own layouts, chosen by their end flags; every real item uses the
        // vertical goods cell.
        adapter = new VideoGoodsHDKAdapter(getContext(), list, new MultiItemTypeSupport<HaoDanKuDataBean>() {
            @Override
            public int getLayoutId(HaoDanKuDataBean haoDanKuDataBean, int i) {
                if (haoDanKuDataBean.isEnd2()) {
                    return R.layout.list_no_more_data_item2;
                } else if (haoDanKuDataBean.isEnd3()) {
                    return R.layout.list_no_more_data_item3;
                } else {
                    return R.layout.item_shop_vertical;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ItemListener() {
            @Override
            public void onListener(int position, int value) {
                // Taps within a second of the last accepted one are dropped.
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                openVideo(position);
            }
        });
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh always starts over from the first page.
                PAGE = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // PAGE is raised before the request; the callbacks lower it again when the page
                // does not arrive. For example, if page 3 fails, PAGE goes back to 2 and the next
                // load-more asks for 3 again.
                PAGE++;
                initData();
            }
        });
        progressActivity.showLoading();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar style is set again each time the tab is shown.
        if (!hidden && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utils.setStatusBar(getActivity(), false, false);
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        progressActivity = view.findViewById(R.id.progressActivity);
        // Load-more stays off until onList sees a full page of SIZE items.
        refreshLayout.setLoadMore(false);
    }

    /**
     * Loads page PAGE; page 1 replaces the list, later pages are appended.
     */
    public void initData() {
        // Uses the key saved in PreferenceStore, or the default key when none is saved.
        HeaderApiClient.getApi("https://v2.api.haodanku.com/")
                .getTrillData(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.hdkDefaultKey), PAGE, SIZE, CID)
                .enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                    @Override
                    public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                        // A null activity means the fragment is detached, so the response is
                        // dropped without touching its views.
                        if (getActivity() == null) {
                            return;
                        }
                        // Replaces the loading view shown before the first request.
                        progressActivity.showContent();
                        hideLoading();
                        // When page 1 brings nothing usable, the old items stay.
                        if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                            if (PAGE == 1) {
                                list.clear();
                            }
                            onList(response.body().getData());
                        } else if (PAGE > 1) {
                            PAGE--;
                        }
                        if (list.isEmpty()) {
                            onEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        hideLoading();
                        if (PAGE > 1) {
                            PAGE--;
                        }
                        if (list.isEmpty()) {
                            onEmpty();
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });
    }

    /**
     * Appends the items not shown yet. A page shorter than SIZE is the last one: load-more stops
     * and the "no more" rows are added.
     */
    public void onList(List<HaoDanKuDataBean> data) {
        // Collects the incoming items whose item id is already in the list; items with a null id
        // are never treated as already shown.
        List<HaoDanKuDataBean> shown = new ArrayList<>();
        for (HaoDanKuDataBean bean1 : data) {
            for (HaoDanKuDataBean bean2 : list) {
                if (bean1.getItemid() != null && bean1.getItemid().equals(bean2.getItemid())) {
                    shown.add(bean1);
                }
            }
        }
        // The size is taken before duplicates are removed, so the last-page test counts what the
        // server sent. For example, with SIZE 20, a page of 20 with 3 already shown appends 17 and
        // keeps load-more on.
        int length = data.size();
        data.removeAll(shown);
        list.addAll(data);
        // A page of 12 items with SIZE 20 is taken as the last page.
        if (length < SIZE) {
            refreshLayout.setLoadMore(false);
            // With an empty list no markers are added, so the callbacks can still show the empty
            // view.
            if (list.size() != 0) {
                HaoDanKuDataBean bean = new HaoDanKuDataBean();
                bean.setEnd2(true);
                list.add(bean);
                HaoDanKuDataBean bean2 = new HaoDanKuDataBean();
                bean2.setEnd3(true);
                list.add(bean2);
            }
        } else {
            refreshLayout.setLoadMore(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void openVideo(int position) {
        // The "no more" rows stay behind; they are always last, so positions still match.
        List<HaoDanKuDataBean> goods = new ArrayList<>();
        for (HaoDanKuDataBean bean : list) {
            if (!bean.isEnd2() && !bean.isEnd3()) {
                goods.add(bean);
            }
        }
        // A position past the real goods, such as one that falls on a marker row, opens nothing.
        if (position >= goods.size()) {
            return;
        }
        // Replaces any list saved by an earlier tap; position indexes into this JSON array.
        PreferenceStore.getInstance().put("video_list", gson.toJson(goods));
        Intent intent = new Intent(getContext(), TikTokActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("bean", goods.get(position));
        // The current page goes along so loading can go on after the pages already shown.
        intent.putExtra("page", PAGE);
        intent.putExtra("cid", CID);
        startActivity(intent);
    }

    public void onEmpty() {
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    /**
     * Called from both callbacks, whether a refresh or a load-more started the request.
     */
    public void hideLoading() {
        refreshLayout.h();
        refreshLayout.i();
    }
}
