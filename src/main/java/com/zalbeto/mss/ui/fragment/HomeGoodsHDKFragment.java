/*
 * Shows one category's goods from the Haodanku column API as a two-column grid that pages by
 * cursor. newInstance stores a ChildBean whose cid becomes the category, and nothing loads until
 * firstLoad. initData calls the API through HeaderApiClient with Retrofit; a good reply stores the
 * returned min_id in the inherited PAGE and passes the goods to onList. onList appends the unseen
 * goods and closes paging with two end-marker rows on a short page. progressActivity switches
 * between loading, content and empty states, and HomeEvent posts received between onResume and
 * onStop either restart from cursor 1 or scroll to the top.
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
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.adapter.HomeGoodsHDKAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeGoodsHDKFragment extends BaseFragment {

    /**
     * This flag also gates refresh events, so a fragment that was never loaded ignores them.
     */
    private boolean isFirstLoad;//子类页面第一次初始化加载,子类的填充数据显示出来时调用
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private HomeGoodsHDKAdapter adapter;
    private List<HaoDanKuDataBean> list;
    private String cateId;
    private ChildBean bean;
    private ProgressActivity progressActivity;
    private String order_field = "default";
    private String des = "des";


    public static HomeGoodsHDKFragment newInstance(ChildBean bean) {
        HomeGoodsHDKFragment fragment = new HomeGoodsHDKFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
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
        // The cursor starts at 1 for the first request; a REFRESH resets it to the same value.
        PAGE = 1;
        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);
        adapter = new HomeGoodsHDKAdapter(getContext(), list, new MultiItemTypeSupport<HaoDanKuDataBean>() {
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
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Unlike an offset, the cursor is not advanced here; the next request uses the
                // min_id stored from the last good reply.
                initData();
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                }
            }

        });
        if (getArguments() != null) {
            bean = (ChildBean) getArguments().getSerializable("bean");
        }
        // This fragment takes the category from getCid, not getId; without a bean, cateId stays
        // null and is still sent.
        if (bean != null) cateId = bean.getCid();
    }

    public void firstLoad() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            // The loading view is shown only when the layout has one; the first request goes out
            // either way.
            if (progressActivity != null) {
                progressActivity.showLoading();
            }
            initData();
        }
    }

    public void onEmpty() {
        // Shows the empty state with an image plus the no-data and try-other-conditions messages
        // from Constants.
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void hideLoading() {
        // Does nothing before initViews has bound the layout.
        if (refreshLayout != null) {
            refreshLayout.h();
            refreshLayout.i();
        }
    }

    /**
     * Each call reads the API key from PreferenceStore, falling back to a fixed default string,
     * and sends it with SIZE, the cursor and cateId.
     */
    public void initData() {
        // PAGE carries the min_id cursor returned by the previous response
        HeaderApiClient.getApi("https://v2.api.haodanku.com/").getColumnItems(PreferenceStore.getInstance().getString(Constants.hdkApiKey, "YOUR_HDK_API_KEY"),
                1, SIZE, PAGE, 0, cateId).enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
            @Override
            public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                // A reply that arrives after the fragment has left its activity is dropped, since
                // the view updates and getContext calls below need an attached fragment.
                if (getActivity() == null) {
                    return;
                }
                // The loading view is swapped for content before the reply is checked, even when
                // the reply then turns out to be a failure.
                if (progressActivity != null) {
                    progressActivity.showContent();
                }
                // A reply counts as good only with HTTP 200 and non-null data. min_id is stored
                // before onList so the next load-more continues after this page.
                if (response.code() == 200 && response.body().getData() != null) {
                    PAGE = response.body().getMin_id();
                    onList(response.body().getData());
                } else {
                    hideLoading();
                    // The empty state appears only when nothing is listed, so earlier pages stay
                    // visible after a failed load-more.
                    if (list.isEmpty()) {
                        onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // A network failure shows a toast, and the empty state when nothing is listed,
                // without changing the list or the cursor.
                hideLoading();
                if (list.isEmpty()) {
                    onEmpty();
                }
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    public void onList(List<HaoDanKuDataBean> data) {
        if (data != null) {
            // Duplicates are matched on itemid and removed from data, which is changed in place.
            List<HaoDanKuDataBean> list2 = new ArrayList<>();
            for (HaoDanKuDataBean bean1 : data) {
                for (HaoDanKuDataBean bean2 : list) {
                    if (bean1.getItemid().equals(bean2.getItemid())) {
                        list2.add(bean1);
                    }
                }
            }
            // Size is counted before duplicates are dropped. With SIZE 20, a reply of 20 with 4
            // known items adds 16 and keeps load-more on; a reply of 12 turns it off.
            int length = data.size();
            data.removeAll(list2);
            list.addAll(data);
            if (length < SIZE) {//判断上一次的数量，小于页数，就停止
                refreshLayout.setLoadMore(false);
                // End markers go in only when the list has items, so an empty grid never shows
                // just the end rows.
                if (list.size() != 0) {
                    //没有更多的列表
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
        refreshLayout.i();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        progressActivity = view.findViewById(R.id.progressActivity);
        // Pull-to-refresh stays off; load-more turns on only after a full page.
        refreshLayout.setRefreshable(false);
        refreshLayout.setLoadMore(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setFocusable(false);
        // The check avoids registering twice when onResume runs again, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//注销
        }
    }

    @Subscribe
    public void onHomeEvent(HomeEvent event) {
        if (event.getIndex() == HomeEvent.REFRESH) {
            if (isFirstLoad) {
                // Shows loading, clears the backing list and restarts from cursor 1; the grid
                // updates only when onList notifies the adapter.
                if (progressActivity != null) {
                    progressActivity.showLoading();
                }
                list.clear();
                PAGE = 1;
                initData();
            }
        } else if (event.getIndex() == HomeEvent.toTop) {
            recyclerView.scrollToPosition(0);//返回到顶部。
        }
    }
}
