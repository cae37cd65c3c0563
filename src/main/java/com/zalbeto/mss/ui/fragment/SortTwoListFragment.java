/*
 * Lists items for one keyword and category from the haodanku keyword endpoint, with
 * pull-to-refresh, load-more and three sort tabs. The host activity's intent supplies title and
 * cid. getData builds the request path from them, the current sort, SIZE and PAGE, and keeps the
 * call in currentCall. A response is applied only if it still belongs to currentCall, so onRefresh
 * can cancel and restart without stale pages landing. The sort tabs and the coupon checkbox change
 * state and then call onRefresh, which clears the list and schedules a fresh first page.
 * onLoadMore schedules the next page from the min_id the last response returned.
 */
package com.zalbeto.mss.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.ui.adapter.SearchResultHDKAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SortTwoListFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private TextView tvRecommend;
    private ImageView ivRecommend;
    private TextView tvPrice;
    private ImageView ivPriceUp;
    private ImageView ivPriceDown;
    private LinearLayout llRecommend;
    private LinearLayout llPrice;
    private TextView tvSalesNumber;
    private ImageView ivSalesNumber;
    private CheckBox cbTicket;
    private XRecyclerView xRecyclerView;
    private ProgressActivity progressActivity;
    private LinearLayout llSalesNumber;
    /**
     * True after a price tap that chose sort 1. It is false after a tap that chose sort 2, and
     * whenever another tab is picked, so the next price tap starts again at sort 1.
     */
    private boolean isPrice;

    private List<HaoDanKuDataBean> list;
    private SearchResultHDKAdapter adapter;
    /**
     * The only call whose callbacks are honoured. onRefresh cancels it and sets it to null, and
     * each getData replaces it.
     */
    private Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> currentCall;

    /**
     * The time of the last accepted item tap in milliseconds; -1 means no tap yet.
     */
    private long itemClickTime = -1;

    /**
     * Sent in the request path. The recommend tab uses 0, the sales tab uses 4, and the price tab
     * alternates between 1 and 2.
     */
    private int sort = 0;
    private String is_tmall = "0";
    private Integer is_coupon = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sort_two_list;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        setTvTitle(getActivity().getIntent().getStringExtra("title"));
        list = new ArrayList<>();

        XRecyclerViewHelper.init().setLinearLayout(getContext(), xRecyclerView);
        adapter = new SearchResultHDKAdapter(getContext(), R.layout.item_serach_result, list);
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(this);

        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener<HaoDanKuDataBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, HaoDanKuDataBean data, int position) {
                // Taps within one second are dropped. For example, a tap at 5000 stores 5000; a
                // tap at 5800 meets 5000 + 1000 >= 5800 and is ignored, while a tap at 6001
                // passes. The > 0 test lets the first tap through while the value is still -1.
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                GoodsDataBean bean = new GoodsDataBean();
                // The detail screen is opened with only the tapped item's itemid, parsed to a
                // long.
                bean.setGoods_id(Long.parseLong(list.get(position).getItemid()));

                intent2Activity(ShopDetailsActivity.class, bean);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, HaoDanKuDataBean data, int position) {
                return false;
            }
        });
        // PAGE starts at 1 and is sent as min_id. After each page it is replaced with the server's
        // returned min_id.
        PAGE = 1;
        initData();
    }


    private void initData() {
        getData();
    }


    private void initViews(View view) {
        initView();
        tvRecommend = (TextView) view.findViewById(R.id.tvRecommend);
        ivRecommend = (ImageView) view.findViewById(R.id.ivRecommend);
        llRecommend = (LinearLayout) view.findViewById(R.id.llRecommend);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        ivPriceUp = (ImageView) view.findViewById(R.id.ivPriceUp);
        ivPriceDown = (ImageView) view.findViewById(R.id.ivPriceDown);
        llPrice = (LinearLayout) view.findViewById(R.id.llPrice);
        tvSalesNumber = (TextView) view.findViewById(R.id.tvSalesNumber);
        ivSalesNumber = (ImageView) view.findViewById(R.id.ivSalesNumber);
        llSalesNumber = (LinearLayout) view.findViewById(R.id.llSalesNumber);
        cbTicket = (CheckBox) view.findViewById(R.id.cbTicket);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        progressActivity = (ProgressActivity) view.findViewById(R.id.progressActivity);


        llSalesNumber.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llRecommend.setOnClickListener(this);

        // Sets is_coupon to 1 when checked and 0 when unchecked, then reloads from the first page.
        // The checkbox is hidden right after this, so the listener only fires if the box is made
        // visible or checked in code.
        cbTicket.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                is_coupon = 1;
            } else {
                is_coupon = 0;
            }
            onRefresh();
        });
        cbTicket.setVisibility(View.GONE);
    }

    public void getData() {
        // Both the title and the cid are read from the activity's intent, so no request is made
        // once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // For example, with title "phone", SIZE 20, sort 0, cid "3" and PAGE 1, the path is
        // "phone/back/20/sort/0/cid/3/min_id/1/type/1".
        currentCall = HeaderApiClient.getApi("https://v2.api.haodanku.com/").getKeywordItems(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultApiKey), getActivity().getIntent().getStringExtra("title") + "/back/" + SIZE + "/sort/" + sort + "/cid/" + getActivity().getIntent().getStringExtra("cid") + "/min_id/" + PAGE + "/type/" + 1);
        currentCall.enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                    @Override
                    public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                        // Drops results from a call that is no longer current. That includes one
                        // cancelled by onRefresh, whose onFailure Retrofit still delivers, and an
                        // earlier load-more call replaced by a newer getData.
                        if (call != currentCall || getActivity() == null) {
                            return;
                        }
                        // Stops both the refresh and the load-more indicators, whichever one
                        // started this request.
                        hideLoading();
                        if (response.code() == 200) {
                            // Only a body code of 1 is treated as success. Any other code shows
                            // the empty state.
                            if (response.body().getCode() == 1) {
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    PAGE = response.body().getMin_id();
                                    // Counted before onList drops the items already shown.
                                    int size = response.body().getData().size();
                                    onList(response.body().getData());
                                    onSuccess(2);
                                    // A short page means the end. For example, with SIZE 20, a
                                    // response of 12 items marks no more pages; a full 20 leaves
                                    // load-more on.
                                    if (size < SIZE) {
                                        onNoMore();
                                    }
                                } else {
                                    // An empty page shows the empty state only on the first
                                    // request after a reset. Later empty pages just mark the end
                                    // of the list.
                                    if (PAGE == 1) {
                                        onEmpty();
                                    } else {
                                        onNoMore();
                                    }
                                }
                            } else {
                                onEmpty();
                            }
                        } else {
                            // A non-200 reply shows a toast and the empty state, even if items
                            // from earlier pages are still listed.
                            showMessage("无符合条件的数据");
                            onEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                        if (call != currentCall || getActivity() == null) {
                            return;
                        }
                        hideLoading();
                        // If items are already shown they stay, and only the toast appears. With
                        // nothing shown, the error view offers a retry that runs onRefresh.
                        if (list.isEmpty()) {
                            onError();
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });
    }

    /**
     * Skips items whose itemid is already listed, then appends the rest. For example, list A,B
     * plus data B,C gives temp [B], data becomes [C], and the list ends as A,B,C. The removal
     * changes the passed-in list itself.
     */
    public void onList(List<HaoDanKuDataBean> data) {
        if (data != null) {
            List<HaoDanKuDataBean> temp = new ArrayList<>();
            for (HaoDanKuDataBean bean : data) {
                for (HaoDanKuDataBean shops : list) {
                    if (bean.getItemid().equals(shops.getItemid())) {
                        temp.add(bean);
                    }
                }
            }
            data.removeAll(temp);
            list.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Cancelling and nulling the call makes any late callback from it fail the identity check
        // in getData.
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
        // Clears the list at once, so old results vanish while the loading view shows during the
        // delay.
        list.clear();
        adapter.notifyDataSetChanged();
        // Turns load-more back on for the new query after a previous query reached its last page.
        xRecyclerView.setLoadingMoreEnabled(true);
        progressActivity.showLoading();
        TaskScheduler.getInstance().schedule(refreshTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // PAGE is reset inside the delayed callback, right before the request, so the new
                // query starts from the first page.
                PAGE = 1;
                initData();// 获取数据
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Keeps PAGE as the last returned min_id and does not cancel currentCall. The new call
        // replaces it, so the older call's result is ignored.
        TaskScheduler.getInstance().schedule(loadTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                initData();// 获取数据
            }
        });
    }

    public void onEmpty() {
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void onError() {
        progressActivity.showError(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    public void onNoMore() {
        xRecyclerView.setNoMore(true);
    }

    /**
     * The type argument is not read; any successful page simply shows the list content.
     */
    public void onSuccess(int type) {
        progressActivity.showContent();
    }

    public void showLoading() {
        progressActivity.showLoading();
    }

    /**
     * Ends both the pull-to-refresh and load-more animations. It runs for every honoured response
     * or failure.
     */
    public void hideLoading() {
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    public void showMessage(String msg) {
        ToastUtils.showCenterText(msg);
    }

    @Override
    public void onClick(View view) {
        // Each tab highlights itself, greys the other two, sets sort and reloads from the first
        // page.
        int id = view.getId();
        if (id == R.id.llSalesNumber) {

            tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia);

            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            // The sales tab uses sort 4 and resets isPrice, so a later price tap starts ascending
            // again with sort 1.
            sort = 4;
            onRefresh();
        } else if (id == R.id.llRecommend) {

            tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia);
            sort = 0;
            onRefresh();
        } else if (id == R.id.llPrice) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));

            // Successive price taps alternate. The first sets sort 1 with the up arrow lit, the
            // second sets sort 2 with the down arrow lit, and the third goes back to sort 1.
            if (!isPrice) {
                isPrice = true;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                sort = 1;
            } else {
                isPrice = false;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia);
                sort = 2;
            }

            tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            onRefresh();
        }
    }

    public void onFailure(int type) {
    }
}
