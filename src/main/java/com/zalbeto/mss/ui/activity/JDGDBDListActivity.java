/*
 * Shows a single page of JD items fetched from a fixed Retrofit endpoint, with pull-to-refresh and
 * no paging. onInitView builds the list, its SearchResultJDAdapter and the listeners, then calls
 * showLoading and onData. onData queues the request and sends the reply either to onList followed
 * by onSuccess, or to onEmpty. onRefresh clears the list and repeats onData. Tapping an item opens
 * ShopDetailsJDActivity under request code 1, and a RESULT_OK coming back for that code is passed
 * on to the caller before this screen finishes.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.JingDongObjectBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.SearchResultJDAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JDGDBDListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private String title;
    private XRecyclerView recyclerView;
    private SearchResultJDAdapter adapter;
    private List<JingDongDataBean> list;
    private ProgressActivity progressActivity;
    /**
     * Holds the time of the last accepted item click in epoch milliseconds. The value -1 means no
     * click yet, and the guard then always lets the click through.
     */
    private long itemClickTime = -1L;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_jd_gdbd_list;
    }

    @Override
    protected void onInitView() {
        // The views are looked up first because the recycler setup below uses recyclerView.
        initViews();
        title = getIntent().getStringExtra("title");
        setTvTitle(title);
        list = new ArrayList<>();
        XRecyclerViewHelper.init().setLinearLayout(this, recyclerView);
        adapter = new SearchResultJDAdapter(this, R.layout.item_serach_result, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is on, which is why onLoadMore can stay empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup vg, View view, Object o, int position) {
                // ignore clicks within one second of the previous one
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                    return;
                }
                // Example: a click accepted at 5000 ms blocks taps up to and including 6000 ms. A
                // tap at 6001 ms is accepted and becomes the new reference time.
                itemClickTime = System.currentTimeMillis();
                // The item is taken from this list by position and sent as an Object extra under
                // request code 1, which onActivityResult checks for.
                intent2ActivityReturn(ShopDetailsJDActivity.class, (Object) list.get(position), 1);
            }

            @Override
            public boolean onItemLongClick(ViewGroup vg, View view, Object o, int position) {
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
        // The app id and key are read from PreferenceStore, with a Constants value as the second
        // argument of each getString. The call runs asynchronously through enqueue.
        HeaderApiClient.getApi("https://japi.jingtuitui.com/").getTodayTop(
                PreferenceStore.getInstance().getString(Constants.jttAppId, Constants.appIdNumber),
                PreferenceStore.getInstance().getString(Constants.jttAppKey, Constants.appSecret)
        ).enqueue(new Callback<JingDongObjectBean<List<JingDongDataBean>>>() {
            @Override
            public void onResponse(Call<JingDongObjectBean<List<JingDongDataBean>>> call, Response<JingDongObjectBean<List<JingDongDataBean>>> response) {
                // Only HTTP 200 with a non-null, non-empty result list fills the screen. Any other
                // status, and a null or empty list, lead to onEmpty.
                if (response.code() == 200) {
                    if (response.body().getResult() != null) {
                        if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                            onList(response.body().getResult());
                            onSuccess(2);
                        } else {
                            onEmpty();
                        }
                    } else {
                        onEmpty();
                    }
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onFailure(Call<JingDongObjectBean<List<JingDongDataBean>>> call, Throwable t) {
                // A network failure shows the same empty state as an empty reply, plus a toast
                // from the library's string resources.
                onEmpty();
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    public void onEmpty() {
        // After progressActivity.a receives the no-data texts, refreshComplete ends the
        // pull-refresh state that onRefresh may have started.
        progressActivity.a(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
        recyclerView.refreshComplete();
    }

    public void onError() {
        // The retry button reruns onRefresh, which clears the list and fetches again.
        progressActivity.a(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    public void onSuccess(int flag) {
        progressActivity.a();
        // setNoMore(true) marks the list as complete, which matches the disabled load-more. The
        // two complete calls end whichever indicator was running.
        recyclerView.setNoMore(true);
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    public void showLoading() {
        progressActivity.b();
    }

    public void onFailure(int flag) {

    }


    @Override
    public void onRefresh() {
        // Clearing before the fetch means onList's duplicate check runs against an empty list, so
        // after a refresh the screen shows exactly the new result.
        list.clear();
        adapter.notifyDataSetChanged();
        // This is the same progressActivity.b() call that showLoading makes before the first
        // fetch.
        progressActivity.b();
        onData();
    }

    @Override
    public void onLoadMore() {

    }

    public void onList(List<JingDongDataBean> list) {
        // The parameter hides the field, so list is the incoming page and this.list holds the rows
        // already shown. Incoming items whose goods id matches a shown row are dropped before
        // appending. For example, shown ids 2 and 5 with incoming ids 1, 2 and 3 append only 1 and
        // 3.
        if (list != null) {
            List<JingDongDataBean> listDby = new ArrayList<>();
            for (JingDongDataBean t : list) {
                for (JingDongDataBean p : this.list) {
                    if (t.getGoods_id() == p.getGoods_id()) {
                        listDby.add(t);
                    }
                }
            }
            // removeAll changes the incoming list, not the field, so the response's own result
            // list loses the matched items.
            list.removeAll(listDby);
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen is passed up to whoever started this activity, and
        // this screen then closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
