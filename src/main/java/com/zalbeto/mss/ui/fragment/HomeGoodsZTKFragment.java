/*
 * Lists one category's goods in a two-column grid, fetched page by page from a goods search API as
 * the user loads more. newInstance passes a ChildBean whose cid becomes the category, and
 * firstLoad starts the first fetch. initData's callback gives the content list to onList. onList
 * filters out goods already shown, appends the rest and, on a page shorter than SIZE, adds two
 * footer beans and turns load-more off. PAGE and SIZE from the base class carry the paging state
 * between the load-more listener, the callbacks and the HomeEvent handler, which can reload the
 * list or scroll it to the top.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dalmenex.mvp.bean.ZheTaoKeDataBean;
import com.dalmenex.mvp.bean.ZheTaoKeObjectBean;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.adapter.HomeGoodsZTKAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeGoodsZTKFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Goods shown by the grid, followed by two footer beans once the last page has arrived. The
     * adapter is given this list, and onList calls notifyDataSetChanged after changing it.
     */
    private List<ZheTaoKeDataBean> list;
    private String cateId;
    private HomeGoodsZTKAdapter adapter;
    private ProgressActivity progressActivity;
    private String order_field = "default";
    private String des = "des";

    /**
     * Only set in firstLoad. The REFRESH event is ignored until then, so a tab that was never
     * opened does not fetch.
     */
    private boolean isFirstLoad;
    private ChildBean bean;

    /**
     * The category bean goes into the arguments Bundle as a Serializable and is read back in
     * onInitView.
     */
    public static HomeGoodsZTKFragment newInstance(ChildBean bean) {
        HomeGoodsZTKFragment fragment = new HomeGoodsZTKFragment();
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
        // Views are bound before use, and list exists before the adapter because the adapter is
        // constructed with it.
        initViews(mRootView);
        list = new ArrayList<>();
        PAGE = 1;

        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);

        // The footer flags select the two end-of-list layouts, and any other bean uses the goods
        // card.
        adapter = new HomeGoodsZTKAdapter(getContext(), list, new MultiItemTypeSupport<ZheTaoKeDataBean>() {
            @Override
            public int getLayoutId(ZheTaoKeDataBean bean, int viewType) {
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

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Only load-more triggers fetching here, since refreshing is disabled in
                // initViews. PAGE goes up first and is stepped back if the request fails.
                PAGE++;
                initData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        // cateId is null when no bean was passed, and it is sent as is to searchAllGoods.
        if (getArguments() != null) {
            bean = (ChildBean) getArguments().getSerializable("bean");
        }
        if (bean != null) {
            cateId = bean.getCid();
        }
    }

    /**
     * isFirstLoad makes repeated calls harmless, because only the first one fetches.
     */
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
        // The API key is read from PreferenceStore with a default, and PAGE and SIZE are passed as
        // ints along with cateId among the positional arguments.
        HeaderApiClient.getApi("https://api.zhetaoke.com:10001/").searchAllGoods(PreferenceStore.getInstance().getString(Constants.ztkApiKey, "YOUR_ZTK_APP_KEY"),
                PAGE, SIZE, "new", "", "", cateId, null, null).enqueue(new Callback<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>>() {
            @Override
            public void onResponse(Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> call, Response<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> response) {
                // Replies that come back after the fragment is detached are ignored, because views
                // and getString need an attached fragment.
                if (getActivity() == null) {
                    return;
                }
                if (progressActivity != null) {
                    progressActivity.a();
                }
                // Success needs only HTTP 200 and non-null content. An empty content list still
                // goes to onList, where size 0 below SIZE ends loading.
                if (response.code() == 200 && response.body().getContent() != null) {
                    onList(response.body().getContent());
                } else {
                    // Goods already listed stay; only an empty list shows the empty state.
                    hideLoading();
                    if (list.isEmpty()) {
                        onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> call, Throwable t) {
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
     * Example with SIZE 20: a page of 20 where 4 tao ids are already listed appends 16 and leaves
     * load-more on, because size is read before removeAll. A page of 5 appends its new goods and
     * ends the list.
     */
    public void onList(List<ZheTaoKeDataBean> datas) {
        if (datas != null) {
            // Skip goods that are already in the list
            List<ZheTaoKeDataBean> tempList = new ArrayList<>();
            for (ZheTaoKeDataBean bean1 : datas) {
                for (ZheTaoKeDataBean bean2 : list) {
                    // Ids are compared with equals, and the incoming bean is collected so
                    // removeAll below removes it from datas.
                    if (bean1.getTao_id().equals(bean2.getTao_id())) {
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
                // An empty list gets no footers, so the grid stays empty.
                if (list.size() != 0) {
                    ZheTaoKeDataBean b = new ZheTaoKeDataBean();
                    b.setEnd2(true);
                    list.add(b);
                    ZheTaoKeDataBean b2 = new ZheTaoKeDataBean();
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

        // Refresh and load-more start disabled, and onList enables load-more after a full page.
        refreshLayout.setRefreshable(false);
        refreshLayout.setLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setFocusable(false);
        // Registering in onResume and unregistering in onStop limits events to the started
        // fragment. The checks stop a second register or unregister.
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
        // REFRESH reloads from page one with an emptied list, but only after firstLoad has run.
        if (event.getIndex() == HomeEvent.REFRESH) {
            if (isFirstLoad) {
                if (progressActivity != null) {
                    progressActivity.b();
                }
                list.clear();
                PAGE = 1;
                initData();
            }
        } else if (event.getIndex() == HomeEvent.toTop) {
            recyclerView.scrollToPosition(0);
        }
    }
}
