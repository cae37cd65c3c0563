/*
 * Shows a list of goods from GoodsPresenter in a RecyclerView and reloads it when the user pulls
 * to refresh. A tap on an item stores the item's index in position and passes that item's goods id
 * to the presenter. When the presenter later reports success code 10004, the item at the stored
 * index is removed and a toast says the deletion succeeded. The list field is the same object the
 * adapter displays, so it is changed in place and never replaced.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.contract.GoodsListContract;
import com.dalmenex.mvp.presenter.GoodsPresenter;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.MyCollectAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements GoodsListContract.GoodsListView, ItemListener {
    private GoodsPresenter presenter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private MyCollectAdapter adapter;
    private List<GoodsDataBean> list;
    /**
     * Index of the item last passed to onListener, read back by onSuccess. A second tap before the
     * reply arrives overwrites it.
     */
    private int position;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void onInitView() {
        presenter = new GoodsPresenter(this, this);
        initViews();
        setTvTitle("我的收藏");
        // This one list instance is handed to the adapter; onList and onSuccess mutate it so the
        // adapter sees the changes.
        list = new ArrayList<>();
        adapter = new MyCollectAdapter(this, list, R.layout.item_collect);
        // The empty layout shows when there are no rows, and the footer marks the end of the list.
        adapter.addEmptyLayout(R.layout.list_no_data_item);
        adapter.addFootLayout(R.layout.list_no_more_data_item);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                presenter.loadGoodsList();
            }
        });
        // First load. Later loads come only from pull-to-refresh.
        presenter.loadGoodsList();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initView();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void onSuccess(int successNum) {
        // Only code 10004 is acted on; any other success code is ignored.
        if (successNum == 10004) {
            ToastUtils.showCenterText("删除成功");
            list.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinds every remaining row so their positions match list indices again. For
            // example, after index 1 of 4 is removed, former rows 2 and 3 become 1 and 2.
            adapter.notifyItemRangeChanged(0, list.size());
        }
    }

    @Override
    public void onFailure(int messageNum) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterText(message);
    }

    @Override
    public void onList(List<GoodsDataBean> lists) {
        // Called before the empty check, so it runs on every reply, including an empty one.
        refreshLayout.h();
        // A null or empty reply keeps the items already shown instead of clearing them.
        if (lists == null || lists.size() == 0)
            return;
        // Replaces the contents instead of appending, so a refresh never duplicates rows.
        this.list.clear();
        this.list.addAll(lists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListener(int position, int type) {
        // The type argument is not used; every callback is handled the same way.
        this.position = position;
        presenter.fetchGoodsDetail(list.get(position).getGoods_id());
    }
}
