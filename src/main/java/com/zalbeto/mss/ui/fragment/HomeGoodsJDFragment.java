/*
 * Shows one category's goods in a two-column grid, fetched a page at a time from a remote
 * goods-list API and extended when the user pulls to load more. newInstance stores a ChildBean
 * whose cid becomes the category, and firstLoad starts the first fetch. initData enqueues a
 * request, and its callback hands the page to onList. onList drops goods already listed, appends
 * the rest and, on a short page, adds two footer beans and turns load-more off. PAGE and SIZE come
 * from the base class and are the paging state shared by the load-more listener, the callbacks and
 * the HomeEvent handler.
 */
package com.zalbeto.mss.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.adapter.MultiItemTypeSupport;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.JingDongObjectBean;
import com.dalmenex.mvp.bean.JingDongResultBean;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.activity.ShopDetailsJDActivity;
import com.zalbeto.mss.ui.adapter.HomeGoodsJDAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeGoodsJDFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Holds the goods and, after the last page, two footer beans flagged end2 and end3. The
     * adapter is built with this list, and onList calls notifyDataSetChanged after changing it.
     */
    private List<JingDongDataBean> list;
    private String cateId;
    private HomeGoodsJDAdapter adapter;
    private ProgressActivity progressActivity;
    private String order_field = "default";
    private String des = "des";

    /**
     * Set by firstLoad. Until then, HomeEvent refreshes are ignored, so a tab that has never
     * loaded does not start fetching because of an event.
     */
    private boolean isFirstLoad;
    private ChildBean bean;

    /**
     * The category bean travels in the arguments Bundle as a Serializable, and onInitView reads it
     * back from there.
     */
    public static HomeGoodsJDFragment newInstance(ChildBean bean) {
        HomeGoodsJDFragment fragment = new HomeGoodsJDFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_goods;
    }

    @Override
    protected void onInitView() {
        // The views must be found first, because everything below uses recyclerView and
        // refreshLayout.
        initViews(mRootView);
        list = new ArrayList<>();
        PAGE = 1;

        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);

        // The layout is chosen from the bean's flags, so the two footer beans appended by onList
        // render as end-of-list rows and the other beans as goods cards.
        adapter = new HomeGoodsJDAdapter(getContext(), list, new MultiItemTypeSupport<JingDongDataBean>() {
            @Override
            public int getLayoutId(JingDongDataBean bean, int viewType) {
                if (bean.isEnd2()) {
                    return R.layout.list_no_more_data_item2;
                } else if (bean.isEnd3()) {
                    return R.layout.list_no_more_data_item3;
                } else {
                    return R.layout.item_shop_vertical;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // position indexes list, so the clicked bean is passed whole to the details screen. The
        // result goes to the hosting activity, because startActivityForResult is called on it.
        adapter.setListener((position, id) -> {
            Intent intent = new Intent(getContext(), ShopDetailsJDActivity.class);
            intent.putExtra("bean", list.get(position));
            getActivity().startActivityForResult(intent, 1);
        });

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh is turned off in initViews, so only load-more fetches from here.
                // It moves PAGE forward before the request, and onFailure moves it back.
                PAGE++;
                initData();
            }
        });

        if (getArguments() != null) {
            bean = (ChildBean) getArguments().getSerializable("bean");
        }
        // cateId stays null when no bean was supplied. It is only read when initData builds a
        // request.
        if (bean != null) {
            cateId = bean.getCid();
        }
    }

    public void firstLoad() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            if (progressActivity != null) {
                progressActivity.b();
            }
            initData();
        }
    }

    public void onEmpty() {
        progressActivity.a(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void hideLoading() {
        refreshLayout.h();
        refreshLayout.i();
    }

    public void initData() {
        // The key and id are read from PreferenceStore, with Constants values as defaults. PAGE
        // and SIZE are sent as strings, and cateId goes in among otherwise empty positional
        // filters.
        HeaderApiClient.getApi("https://japi.jingtuitui.com/").getJdGoodsList(PreferenceStore.getInstance().getString(Constants.jttAppKey, Constants.appSecret), PreferenceStore.getInstance().getString(Constants.jttAppId, Constants.appIdNumber),
                PAGE + "", SIZE + "", "", "", "", "", cateId, "").enqueue(new Callback<JingDongObjectBean<JingDongResultBean>>() {
            @Override
            public void onResponse(Call<JingDongObjectBean<JingDongResultBean>> call, Response<JingDongObjectBean<JingDongResultBean>> response) {
                // The reply can arrive after the fragment is detached. Views and getString need an
                // attached fragment, so nothing is done in that case.
                if (getActivity() == null) {
                    return;
                }
                if (progressActivity != null) {
                    progressActivity.a();
                }
                // An empty data list still counts as success here. onList then sees size 0, which
                // is below SIZE, so load-more turns off, and footers are added if goods are
                // already listed.
                if (response.code() == 200 && response.body().getReturnX() == 0
                        && response.body().getResult().getDataList() != null) {
                    onList(response.body().getResult().getDataList());
                } else {
                    // Goods already listed stay; only an empty list shows the empty state.
                    hideLoading();
                    if (list.isEmpty()) {
                        onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call<JingDongObjectBean<JingDongResultBean>> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // The page that failed is asked for again by the next load-more.
                if (PAGE > 1) {
                    PAGE--;
                }
                hideLoading();
                if (list.isEmpty()) {
                    onEmpty();
                }
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    /**
     * Example with SIZE 20: if a page of 20 contains 2 ids that are already listed, 18 goods are
     * appended and load-more stays on, because size is taken before removeAll. If a page has 7
     * goods, its new ones are appended and the list is ended.
     */
    public void onList(List<JingDongDataBean> datas) {
        if (datas != null) {
            // Skip goods that are already in the list
            List<JingDongDataBean> tempList = new ArrayList<>();
            for (JingDongDataBean bean1 : datas) {
                for (JingDongDataBean bean2 : list) {
                    if (bean1.getGoods_id() == bean2.getGoods_id()) {
                        // tempList collects the incoming bean, so removeAll below takes it out of
                        // datas. A bean that matches several listed ones is added more than once,
                        // which removeAll tolerates.
                        tempList.add(bean1);
                    }
                }
            }
            int size = datas.size();
            datas.removeAll(tempList);
            list.addAll(datas);

            if (size < SIZE) {
                // Last page: append the two end-of-list footer items
                refreshLayout.setLoadMore(false);
                // An empty first page adds no footer rows, so list stays empty.
                if (list.size() != 0) {
                    JingDongDataBean b = new JingDongDataBean();
                    b.setEnd2(true);
                    list.add(b);
                    JingDongDataBean b2 = new JingDongDataBean();
                    b2.setEnd3(true);
                    list.add(b2);
                }
            } else {
                refreshLayout.setLoadMore(true);
            }
            adapter.notifyDataSetChanged();
        }
        refreshLayout.i();
    }

    private void initViews(View mRootView) {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        progressActivity = (ProgressActivity) mRootView.findViewById(R.id.progressActivity);

        refreshLayout.setRefreshable(false);
        refreshLayout.setLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setFocusable(false);
        // The fragment listens only between onResume and onStop. The isRegistered checks keep
        // repeated lifecycle calls from registering or unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onHomeEvent(HomeEvent event) {
        if (event.getIndex() == HomeEvent.REFRESH_JD) {
            if (isFirstLoad) {
                if (progressActivity != null) {
                    progressActivity.b();
                }
                // The list and PAGE are reset before initData, so the reply fills an empty list
                // and footers from an earlier last page are dropped.
                list.clear();
                PAGE = 1;
                initData();
            }
        }
    }
}
