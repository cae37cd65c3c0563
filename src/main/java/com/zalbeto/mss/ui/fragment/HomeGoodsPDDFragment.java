/*
 * Lists one category's goods in a two-column grid, loaded a page at a time from a remote goods API
 * through a form-encoded POST. newInstance passes a ChildBean whose cid becomes the category, and
 * firstLoad triggers the first request. initData's callback hands each non-empty page to onList.
 * onList skips goods already shown, appends the rest and, when the page is short, adds two footer
 * beans and disables load-more. The list, PAGE and SIZE (the last two from the base class) are
 * shared by the load-more listener, the callbacks and the HomeEvent handler, which restarts from
 * page one once loading has begun.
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
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.mvp.bean.PinDuoDuoObjectBean;
import com.dalmenex.mvp.bean.PinDuoDuoResultBean;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.activity.ShopDetailsPDDActivity;
import com.zalbeto.mss.ui.adapter.HomeGoodsPDDAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeGoodsPDDFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Holds the goods plus, after the last page, two footer beans. The adapter is built with it,
     * and onList calls notifyDataSetChanged after each change.
     */
    private List<PinDuoDuoDataBean> list;
    private String cateId;
    private HomeGoodsPDDAdapter adapter;
    private ProgressActivity progressActivity;
    private String order_field = "default";
    private String des = "des";

    /**
     * Becomes true in firstLoad. HomeEvent refreshes are ignored before that, so an unopened tab
     * fetches nothing.
     */
    private boolean isFirstLoad;
    private ChildBean bean;

    /**
     * The bean is stored in the arguments Bundle and read back in onInitView.
     */
    public static HomeGoodsPDDFragment newInstance(ChildBean bean) {
        HomeGoodsPDDFragment fragment = new HomeGoodsPDDFragment();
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
        initViews(mRootView);
        list = new ArrayList<>();
        // PAGE is reset here because it belongs to the base class rather than to this list.
        PAGE = 1;

        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);

        // Beans flagged end2 or end3 get the end-of-list layouts, and all others get the goods
        // card layout.
        adapter = new HomeGoodsPDDAdapter(getContext(), list, new MultiItemTypeSupport<PinDuoDuoDataBean>() {
            @Override
            public int getLayoutId(PinDuoDuoDataBean bean, int viewType) {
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

        // The bean at the clicked position is sent whole to the details screen, and the result is
        // delivered to the hosting activity.
        adapter.setListener((position, id) -> {
            Intent intent = new Intent(getContext(), ShopDetailsPDDActivity.class);
            intent.putExtra("bean", list.get(position));
            getActivity().startActivityForResult(intent, 1);
        });

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more advances PAGE before fetching, and onFailure decrements it again so
                // the same page is retried.
                PAGE++;
                initData();
            }
        });

        // Without arguments, cateId stays null, and initData later adds it as the categoryId form
        // field.
        if (getArguments() != null) {
            bean = (ChildBean) getArguments().getSerializable("bean");
        }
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
        // The form carries the app key, the page number, the page size and the category. PAGE and
        // SIZE are sent as strings.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_key", Constants.appSalt);
        builder.add("page", PAGE + "");
        builder.add("pageSize", SIZE + "");
        builder.add("categoryId", cateId);

        HeaderApiClient.getApi("https://openapi.dapinke.com/").postPddGoodsIndex(builder.build()).enqueue(new Callback<PinDuoDuoObjectBean<PinDuoDuoResultBean>>() {
            @Override
            public void onResponse(Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> call, Response<PinDuoDuoObjectBean<PinDuoDuoResultBean>> response) {
                // A reply that arrives after the fragment is detached is dropped, because views
                // and getString need an attached fragment.
                if (getActivity() == null) {
                    return;
                }
                if (progressActivity != null) {
                    progressActivity.a();
                }
                // Unlike a short page, an empty data list lands in the else branch. Goods already
                // listed stay, load-more keeps its previous state and no footers are added.
                if (response.code() == 200
                        && response.body().getCode() == 200
                        && response.body().getData().getDataList() != null
                        && response.body().getData().getDataList().size() > 0) {
                    onList(response.body().getData().getDataList());
                } else {
                    // Goods already listed stay; only an empty list shows the empty state.
                    hideLoading();
                    if (list.isEmpty()) {
                        onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> call, Throwable t) {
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
     * Example with SIZE 20: a page of 20 with 3 ids already listed appends 17 and keeps load-more
     * on, because size is counted before removeAll. A page of 12 appends its new goods and closes
     * the list with footers.
     */
    public void onList(List<PinDuoDuoDataBean> datas) {
        if (datas != null) {
            // Skip goods that are already in the list
            List<PinDuoDuoDataBean> tempList = new ArrayList<>();
            for (PinDuoDuoDataBean bean1 : datas) {
                for (PinDuoDuoDataBean bean2 : list) {
                    // Ids are compared with equals. The incoming bean is collected so that
                    // removeAll below can drop it from datas.
                    if (bean1.getPdd_goods_id().equals(bean2.getPdd_goods_id())) {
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
                // The footer pair is only added when there is something above it.
                if (list.size() != 0) {
                    PinDuoDuoDataBean b = new PinDuoDuoDataBean();
                    b.setEnd2(true);
                    list.add(b);
                    PinDuoDuoDataBean b2 = new PinDuoDuoDataBean();
                    b2.setEnd3(true);
                    list.add(b2);
                }
            } else {
                // A full page means more may follow, so load-more is switched back on for the next
                // pull.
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

        // Both gestures start off, and load-more becomes available only after onList receives a
        // full page.
        refreshLayout.setRefreshable(false);
        refreshLayout.setLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setFocusable(false);
        // The subscription lasts from onResume to onStop, so HomeEvents posted while the fragment
        // is stopped are missed. The isRegistered checks prevent double registration.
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
        // Only REFRESH_PDD reloads this list. It clears the list and returns PAGE to 1 before
        // fetching, so old goods and footers go away.
        if (event.getIndex() == HomeEvent.REFRESH_PDD) {
            if (isFirstLoad) {
                if (progressActivity != null) {
                    progressActivity.b();
                }
                list.clear();
                PAGE = 1;
                initData();
            }
        }
    }
}
