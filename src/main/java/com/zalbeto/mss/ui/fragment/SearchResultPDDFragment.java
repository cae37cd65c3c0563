/*
 * Shows a paged list of goods for the query in text, with three sort tabs, a coupon-only checkbox
 * and a switch between list and grid layout. Every sort or coupon change goes through onRefresh.
 * That clears the list, records the query in history and, after a scheduled delay, resets PAGE to
 * 1 and calls initData. Load-more raises PAGE and calls initData as well. The callbacks of
 * initData append new goods through onList and drive the progress view and the recycler's refresh,
 * load-more and no-more states. The fields sort, is_coupon, text and PAGE are the shared request
 * state, read each time a request is built.
 */
package com.zalbeto.mss.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.TaskScheduler;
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
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.ShopDetailsPDD2Activity;
import com.zalbeto.mss.ui.adapter.SearchResultPDD2Adapter;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：拼多多搜索页面
 */
public class SearchResultPDDFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView xRecyclerView;
    private ProgressActivity progressActivity;
    /**
     * Direction state of the price tab. False means the next price tap picks sort "3", and true
     * means it picks "4".
     */
    private boolean isPrice;
    private TextView tvRecommend;
    private ImageView ivRecommend;
    private LinearLayout llRecommend;
    private TextView tvPrice;
    private ImageView ivPriceUp;
    private ImageView ivPriceDown;
    private LinearLayout llPrice;
    private TextView tvSalesNumber;
    private ImageView ivSalesNumber;
    private LinearLayout llSalesNumber;
    private CheckBox cbTicket;
    private SearchResultPDD2Adapter adapter;
    /**
     * Set by firstLoad so that its initial request runs at most once per fragment instance.
     */
    private boolean isFirstLoad;
    /**
     * Rows behind the adapter: onRefresh clears it, onList appends to it, and item clicks read
     * from it by position.
     */
    private List<PinDuoDuoDataBean> list = new ArrayList<>();
    /**
     * Sent as-is in each request; onClick sets it to "0", "6", "3" or "4".
     */
    private String sort = "0";//排序方式
    private String is_tmall = "0";
    private Integer is_coupon = 0;//是否是优惠券商品：0全部；1有券
    private String text = "";
    /**
     * The value -1 means no click has happened yet, which lets the first tap through the
     * one-second guard.
     */
    private long itemClickTime = -1;

    /**
     * Only stores the query; nothing is fetched until onRefresh, load-more or firstLoad builds the
     * next request.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_result_tb;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        Intent intent = getActivity().getIntent();
        // The coupon filter starts from the host activity's "isCoupon" extra and defaults to 0
        // when that extra is absent.
        is_coupon = intent.getIntExtra("isCoupon", 0);
        //绑定数据
        XRecyclerViewHelper.init().setLinearLayout(getContext(), xRecyclerView);
        // The fragment keeps changing this list itself and then calls notifyDataSetChanged,
        // instead of handing the adapter new data.
        adapter = new SearchResultPDD2Adapter(getContext(), R.layout.item_serach_result, list);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // 防止一秒内重复点击
                if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis())
                    return;
                // Example: a tap at 5000 ms opens the item. A tap at 5800 ms is dropped because
                // 6000 >= 5800. A tap at 6001 ms passes and becomes the new reference time.
                itemClickTime = System.currentTimeMillis();
                // Position i indexes the fragment's list directly, so that list must match the
                // rows the adapter shows.
                intent2ActivityReturn(ShopDetailsPDD2Activity.class, list.get(i), 1);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * Binds the header tabs, coupon checkbox, recycler and progress view from the root view. It
     * must run before any listener or request callback touches these fields, which is why
     * onInitView calls it first.
     */
    private void initViews(View view) {
        // 综合
        tvRecommend = view.findViewById(R.id.tvRecommend);
        ivRecommend = view.findViewById(R.id.ivRecommend);
        llRecommend = view.findViewById(R.id.llRecommend);
        // 按价格升降序
        tvPrice = view.findViewById(R.id.tvPrice);
        ivPriceUp = view.findViewById(R.id.ivPriceUp);
        ivPriceDown = view.findViewById(R.id.ivPriceDown);
        llPrice = view.findViewById(R.id.llPrice);
        // 按销量
        tvSalesNumber = view.findViewById(R.id.tvSalesNumber);
        ivSalesNumber = view.findViewById(R.id.ivSalesNumber);
        llSalesNumber = view.findViewById(R.id.llSalesNumber);
        // 优惠卷
        cbTicket = view.findViewById(R.id.cbTicket);
        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        progressActivity = view.findViewById(R.id.progressActivity);
        cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle sets the filter to 1 or 0 and reloads from the first page with the
                // current sort and text.
                if (isChecked) {
                    is_coupon = 1;
                } else {
                    is_coupon = 0;
                }
                onRefresh();
            }
        });
        // All three tabs share onClick, which tells them apart by view id.
        llSalesNumber.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llRecommend.setOnClickListener(this);
    }

    /**
     * Requests one page using the current PAGE, SIZE, text, is_coupon and sort. It never changes
     * PAGE itself, so callers set it first: onRefresh and firstLoad set it to 1, and onLoadMore
     * adds 1.
     */
    private void initData() {
        HeaderApiClient.getApi("https://api-gw.haojingke.com/").searchPddGoods("YOUR_API_KEY",PAGE,SIZE,text,null,null,is_coupon+"",sort).enqueue(new Callback<PinDuoDuoObjectBean<PinDuoDuoResultBean>>() {
            @Override
            public void onResponse(Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> call, Response<PinDuoDuoObjectBean<PinDuoDuoResultBean>> response) {
                // Skips the callback once the fragment has no activity, since the handlers below
                // need its context and views.
                if (getActivity() == null) {
                    return;
                }
                // Runs in both callbacks so the pull-refresh and load-more spinners stop whatever
                // the outcome.
                hideLoading();
                if (response.code() == 200) {
                    if (response.body().getData() != null) {
                        if (response.body().getData().getGoods_list() != null && response.body().getData().getGoods_list().size() > 0) {
                            // Counted before onList drops the items already shown.
                            int size = response.body().getData().getGoods_list().size();
                            onList(response.body().getData().getGoods_list());
                            onSuccess(2);
                            // Example: if SIZE were 20 and 12 goods came back, load-more stops.
                            // Exactly 20 leaves it on.
                            if (size < SIZE) {
                                onNoMore();
                            }
                        }else{
                            // An empty page after the first means the results ran out. The loaded
                            // items stay and only the footer changes.
                            if (PAGE == 1) {
                                onEmpty();
                            } else {
                                onNoMore();
                            }
                        }
                    } else {
                        // A missing data object shows the empty view whatever the page number.
                        onEmpty();
                    }
                } else {
                    showMessage("无符合条件的数据");
                    // Any status other than 200 goes to the empty view.
                    onEmpty();
                }
            }

            @Override
            public void onFailure(Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                // The page that failed is asked for again by the next load-more.
                if (PAGE > 1) {
                    PAGE--;
                }
                // On a network failure the empty view is shown only when nothing is loaded yet;
                // items already loaded stay.
                hideLoading();
                if (list.isEmpty()) {
                    onEmpty();
                }
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing first matters because onList drops incoming goods that are already in list.
        // Stale rows would otherwise filter out the new first page.
        list.clear();
        adapter.notifyDataSetChanged();
        // Re-enables paging, which onNoMore may have ended for the previous query or sort.
        xRecyclerView.setLoadingMoreEnabled(true);
        progressActivity.showLoading();
        // Every refresh saves the current text to search history with the time and type 0. This
        // includes refreshes caused by sort and coupon changes.
        HistoryAPI api = new HistoryAPI();
        api.setName(text);
        api.setTime(System.currentTimeMillis());
        api.setType(0);
        HistoryCacheSvc.createOrUpdate(api);

        //开启定时任务
        TaskScheduler.getInstance().schedule(refreshTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // PAGE is reset only when the delayed task fires, after refreshTime, so this
                // request always starts from page one.
                PAGE = 1;
                initData();
            }
        });
    }

    /**
     * Replaces the query and reloads from the first page.
     */
    public void onRefresh(String text) {
        this.text = text;
        onRefresh();
    }

    /**
     * Flips the adapter between list and grid layout and returns true when the result is list
     * mode. Grid mode adds 8 dp of top and right padding to the recycler, while list mode clears
     * all padding. notifyDataSetChanged then rebinds the rows in the new style.
     */
    public boolean setVAndH() {
        if (adapter.isList()) {
            adapter.setList(false);
            XRecyclerViewHelper.init().setGridLayout(getContext(), xRecyclerView);
            xRecyclerView.setPadding(0, DimenUtils.dp2px(getContext(), 8f), DimenUtils.dp2px(getContext(), 8f), 0);
        } else {
            adapter.setList(true);
            XRecyclerViewHelper.init().setLinearLayout(getContext(), xRecyclerView);
            xRecyclerView.setPadding(0, 0, 0, 0);
        }
        adapter.notifyDataSetChanged();
        return adapter.isList();
    }

    @Override
    public void onLoadMore() {
        TaskScheduler.getInstance().schedule(loadTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // PAGE is raised when the delayed task runs, not at the moment the scroll reaches
                // the end.
                PAGE += 1;
                initData();
            }
        });
    }

    public void onEmpty() {
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    /**
     * Shows the network error view, whose retry button runs a full onRefresh.
     */
    public void onError() {
        progressActivity.showError(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    public void showMessage(String msg) {

    }

    /**
     * Marks the recycler as having no further pages; the next onRefresh turns load-more back on.
     */
    public void onNoMore() {
        this.xRecyclerView.setNoMore(true);
    }

    /**
     * The code argument is not read; the progress view simply switches to its content.
     */
    public void onSuccess(int code) {
        progressActivity.showContent();
    }

    public void showLoading() {
        progressActivity.showLoading();
    }

    public void hideLoading() {
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab highlights itself, greys the other two, sets sort and reloads. Tapping sales
        // gives "6" and tapping recommend gives "0".
        if (id == R.id.llSalesNumber) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia);
            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            sort = "6";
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
            sort = "0";
            onRefresh();
        } else if (id == R.id.llPrice) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
            // Repeated price taps alternate: first "3" with the up arrow, then "4" with the down
            // arrow, then "3" again. Choosing another tab resets isPrice, so the next price tap
            // starts again at "3".
            if (!isPrice) {
                isPrice = true;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                sort = "3";
            } else {
                isPrice = false;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia);
                sort = "4";
            }
            tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            onRefresh();
        }
    }

    /**
     * 追加数据，去掉已有的商品
     *
     * @param list
     */
    public void onList(List<PinDuoDuoDataBean> list) {
        if (list != null) {
            // Example: with goods 1 and 2 already shown and an incoming page of 2 and 3, item 2 is
            // removed and only 3 is appended. The removal edits the list passed in, and a null
            // list is ignored.
            List<PinDuoDuoDataBean> removeList = new ArrayList<>();
            for (PinDuoDuoDataBean resultType : list) {
                for (PinDuoDuoDataBean resultType2 : this.list) {
                    if (resultType.getGoods_id() == resultType2.getGoods_id()) {
                        removeList.add(resultType);
                    }
                }
            }
            list.removeAll(removeList);
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the first request once per fragment instance. Unlike onRefresh, it does not clear
     * list or write history. The null check skips the spinner while the progress view is not yet
     * bound.
     */
    public void firstLoad() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            if (progressActivity != null) progressActivity.showLoading();
            PAGE = 1;
            initData();
        }
    }

    public void onFailure(int code) {

    }

}
