/*
 * Shows a product ranking list whose kind is chosen by the "title" intent extra. onInitView binds
 * the views, sets up the list adapter with a tap debounce, shows the loading view and calls
 * onData. onData maps the title to a request type and posts a form request. A response with a
 * non-empty list goes through onList, which drops goods already shown, and then onSuccess shows
 * the content; anything else shows the empty state. Pull-to-refresh clears the list and repeats
 * the same request, and an OK result from the detail screen closes this screen with OK as well.
 */
package com.zalbeto.mss.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.mvp.bean.PinDuoDuoObjectBean;
import com.dalmenex.mvp.bean.PinDuoDuoResultBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.SearchResultPDDAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 热卖单品界面
 *
 */
public class PDDRankListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private SearchResultPDDAdapter adapter;
    private List<PinDuoDuoDataBean> list;
    private ProgressActivity progressActivity;

    private String title;
    /**
     * Holds the time of the last accepted tap, or -1 before the first one; taps within 1000 ms of
     * it are ignored.
     */
    private long itemClickTime = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_jd_gdbd_list;
    }

    @Override
    protected void onInitView() {
        initViews();
        // The title is shown in the toolbar and also picks which list onData requests.
        title = getIntent().getStringExtra("title");
        setTvTitle(title);
        list = new ArrayList<>();
        XRecyclerViewHelper.init().setLinearLayout(this, recyclerView);
        adapter = new SearchResultPDDAdapter(this, R.layout.item_serach_result, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        // With load-more off, the list is filled by a single request for the inherited PAGE and
        // SIZE.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // For example, if the last accepted tap was at 5000 ms, a tap at 5800 is dropped
                // (6000 >= 5800), while a tap at 6001 opens the detail screen.
                if (itemClickTime > 0 && (itemClickTime + 1000 >= System.currentTimeMillis())) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                // Request code 1 is the one that onActivityResult checks.
                intent2ActivityReturn(ShopDetailsPDDActivity.class, list.get(position), 1);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
        showLoading();
        onData();
    }

    private void initViews() {
        initView();
        recyclerView = findViewById(R.id.recyclerView);
        progressActivity = findViewById(R.id.progressActivity);
    }

    public void onData() {
        HeaderApiClient.getApi("https://japi.jingtuitui.com/");
        String type = "rank-hour-two";
        // Titles are matched exactly, and any unmatched title keeps the default "rank-hour-two"
        // type.
        if (title.equals("实时热卖")) {
            type = "rank-hour-two";
        } else if (title.equals("高佣榜单")) {
            type = "rank-commision";
        } else if (title.equals("精编商品")) {
            type = "get-goods-discovery";
        } else if (title.equals("优质推荐")) {
            type = "commend";
        } else if (title.equals("限时精品")) {
            type = "get-boutique";
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_key", Constants.appSalt);
        builder.add("page", PAGE + "");
        builder.add("pageSize", SIZE + "");
        Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> listCall = HeaderApiClient.getApi("https://openapi.dapinke.com/").postPddGoods(type, builder.build());
        listCall.enqueue(new Callback<PinDuoDuoObjectBean<PinDuoDuoResultBean>>() {
            @Override
            public void onResponse(Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> call, Response<PinDuoDuoObjectBean<PinDuoDuoResultBean>> response) {
                // Only an HTTP 200 response with a data list of at least one item counts as
                // success.
                if (response.code() == 200 && response.body().getData() != null && response.body().getData().getDataList() != null && response.body().getData().getDataList().size() > 0) {
                    onList(response.body().getData().getDataList());
                    // Ends the refresh spinner and marks the list as having no more pages.
                    onSuccess(2);
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onFailure(Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> call, Throwable throwable) {
                // A network failure shows the empty state plus a toast, not the error view with
                // its retry button.
                onEmpty();
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    public void onFailure(int code) {
    }

    public void onEmpty() {
        progressActivity.showEmpty(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void onError() {
        progressActivity.showError(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    public void onSuccess(int code) {
        progressActivity.showContent();
        // Only one page is ever requested, so no-more is set on every success.
        recyclerView.setNoMore(true);
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    public void showLoading() {
        progressActivity.showLoading();
    }

    @Override
    public void onRefresh() {
        // Clearing first matters: otherwise onList would treat every returned item as a duplicate
        // and drop it.
        list.clear();
        adapter.notifyDataSetChanged();
        progressActivity.showLoading();
        onData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Removes from the incoming list each item whose pdd_goods_id is already shown, then appends
     * the rest, which changes the caller's list. For example, if A and B are shown and A and C
     * arrive, only C is appended.
     */
    public void onList(List<PinDuoDuoDataBean> data) {
        if (data != null) {
            List<PinDuoDuoDataBean> removeDatas = new ArrayList<>();
            for (PinDuoDuoDataBean item : data) {
                for (PinDuoDuoDataBean item2 : list) {
                    if (item.getPdd_goods_id().equals(item2.getPdd_goods_id())) {
                        removeDatas.add(item);
                    }
                }
            }
            data.removeAll(removeDatas);
            list.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen is passed on to this screen's caller before this
        // screen closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
