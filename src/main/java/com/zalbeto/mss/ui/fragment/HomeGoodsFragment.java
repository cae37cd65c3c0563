/*
 * Shows one category's goods as a two-column grid that pages by offset. newInstance stores a
 * ChildBean in the arguments, onInitView builds the views and adapter and reads the category id
 * from it, and nothing loads until firstLoad. Each load-more moves the inherited PAGE forward by
 * SIZE before asking GoodsPresenter2. onList appends the unseen goods and closes paging with two
 * end-marker rows on a short page, and showMessage steps the offset back on failure. Between
 * onResume and onStop, HomeEvent posts through EventBus either restart from offset 0 or scroll to
 * the top.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.adapter.MultiItemTypeSupport;
import com.dalmenex.mvp.contract.GoodsDetailContract;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.presenter.GoodsPresenter2;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.adapter.HomeGoods2Adapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeGoodsFragment extends BaseFragment implements GoodsDetailContract.GoodsDetailView {

    /**
     * This flag also gates HomeEvent refreshes, so a fragment that was never loaded ignores them.
     */
    private boolean isFirstLoad;//子类页面第一次初始化加载,子类的填充数据显示出来时调用

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private HomeGoods2Adapter adapter;
    private List<GoodsDataBean> list;
    private String cateId;
    private GoodsPresenter2 presenter;
    private ChildBean bean;
    /**
     * Sort field and direction are sent with every request; nothing in this fragment changes them.
     */
    private String order_field = "default";
    private String des = "des";


    public static HomeGoodsFragment newInstance(ChildBean bean) {
        HomeGoodsFragment fragment = new HomeGoodsFragment();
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
        presenter = new GoodsPresenter2(getContext(), this);
        initViews(mRootView);
        list = new ArrayList<>();
        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);
        // End markers are checked before normal goods: an isEnd2 bean gets the first no-more
        // layout, an isEnd3 bean the second, and all others the goods card.
        adapter = new HomeGoods2Adapter(getContext(), list, new MultiItemTypeSupport<GoodsDataBean>() {
            @Override
            public int getLayoutId(GoodsDataBean goodsDataBean, int i) {
                if (goodsDataBean.isEnd2()) {
                    return R.layout.list_no_more_data_item2;
                } else if (goodsDataBean.isEnd3()) {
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
                // The offset moves before the request: with SIZE 20, successive load-mores ask
                // from 20, then 40. showMessage undoes a step when that page fails.
                PAGE += SIZE;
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
            // Without arguments or a bean, cateId stays null and is still passed to the presenter.
            bean = (ChildBean) getArguments().getSerializable("bean");
        }
        if (bean != null) cateId = bean.getId();
    }

    /**
     * Loads only on the first call; later calls do nothing, and REFRESH events handle reloads.
     */
    public void firstLoad() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            initData();
        }
    }


    public void initData() {
        presenter.loadGoodsList(cateId, order_field, des, SIZE, PAGE);
    }

    @Override
    public void onList(List<GoodsDataBean> data) {
        if (data != null) {
            // Incoming goods whose id already appears in the list are collected and then removed
            // from data, which is changed in place. Every incoming bean is compared with every
            // listed one.
            List<GoodsDataBean> list2 = new ArrayList<>();
            for (GoodsDataBean bean1 : data) {
                for (GoodsDataBean bean2 : list) {
                    if (bean1.getGoods_id().equals(bean2.getGoods_id())) {
                        list2.add(bean1);
                    }
                }
            }
            // The size is taken before duplicates are dropped, so paging stops only on a short
            // server page. With SIZE 20, a reply of 20 with 5 already shown adds 15 and keeps
            // load-more on; a reply of 7 turns it off.
            int length = data.size();
            data.removeAll(list2);
            list.addAll(data);
            if (length < SIZE) {//判断上一次的数量，小于页数，就停止
                refreshLayout.setLoadMore(false);
                // Markers are added only when something is listed, so an empty first reply shows
                // an empty grid rather than just the end rows.
                if (list.size() != 0) {
                    //没有更多的列表
                    GoodsDataBean bean = new GoodsDataBean();
                    bean.setEnd2(true);
                    list.add(bean);
                    GoodsDataBean bean2 = new GoodsDataBean();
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

    @Override
    public void onData(GoodsDataBean data) {

    }

    @Override
    public void onShopData(GoodsDataBean data) {

    }

    @Override
    public void onData2(GoodsDataBean data) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void showMessage(String string) {
        // The presenter reports a failed page only here. The offset steps back to that page so
        // the next load-more requests it again, and the load-more spinner stops.
        if (PAGE >= SIZE) {
            // The guard keeps the offset from going negative: with SIZE 20, PAGE 40 becomes 20,
            // and a failed first page leaves it at 0.
            PAGE -= SIZE;
        }
        refreshLayout.i();
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh stays off for good; load-more stays off until onList sees a full page.
        refreshLayout.setRefreshable(false);
        refreshLayout.setLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setFocusable(false);
        // onResume runs on every return to the foreground, and EventBus rejects a second
        // registration of the same subscriber, hence the check. onStop unregisters, so events
        // posted while stopped are missed.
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
                // The cleared list reaches the screen only when onList calls notifyDataSetChanged
                // after the reply.
                list.clear();
                PAGE = 0;
                initData();
            }
        } else if (event.getIndex() == HomeEvent.toTop) {
            recyclerView.scrollToPosition(0);//返回到顶部。
        }
    }

}
