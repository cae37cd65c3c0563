/*
 * Shows a paged, sortable list of goods returned by a remote search for the query held in text,
 * with a coupon-only filter and a list/grid toggle. A sort tap, a filter change, a pull-down or a
 * new query goes through onRefresh, which clears the list, records the query in history and, after
 * a delay, resets PAGE to 1 and calls initData. Scrolling to the end goes through onLoadMore,
 * which raises PAGE before calling initData. initData sends the current filter, sort and page, and
 * its callback appends new items through onList and picks the content, empty or no-more state.
 * firstLoad starts the first page once, without the delay or the history entry.
 */
package com.zalbeto.mss.ui.fragment;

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
import com.dalmenex.mvp.bean.JingDongLianMengDataBean;
import com.dalmenex.mvp.bean.JingDongLianMengObjectBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.ShopDetailsJD2Activity;
import com.zalbeto.mss.ui.adapter.SearchResultJD2Adapter;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultJDFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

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

    private XRecyclerView xRecyclerView;
    private ProgressActivity progressActivity;
    private CheckBox cbTicket;

    /**
     * Items shown by the adapter. It is only changed in place (clear, addAll) and never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<JingDongLianMengDataBean> list = new ArrayList<>();
    private SearchResultJD2Adapter adapter;
    /**
     * Sort direction sent with the request: empty, "asc" or "desc". It is only non-empty when
     * sortName is "price".
     */
    private String sort = "";
    /**
     * Sort field sent with the request: empty for the default order, "inOrderCount30Days" for
     * sales, "price" for price.
     */
    private String sortName = "";
    private String is_tmall = "0";
    private Integer is_coupon = 0;//  0 为所有商品 1 为优惠卷商品
    /**
     * True when the last price tap chose ascending, so the next price tap switches to descending.
     * The other sort buttons reset it, so price always starts ascending after them.
     */
    private boolean isPrice;
    private String text = "";
    /**
     * Time of the last accepted item tap; -1 means no tap has been accepted yet.
     */
    private long itemClickTime = -1L;

    public void setText(String text){
        this.text = text;
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_result_tb;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        // The starting filter comes from the host activity's "isCoupon" extra, 0 if absent; the
        // checkbox can change it later.
        is_coupon = getActivity().getIntent().getIntExtra("isCoupon",0);
        XRecyclerViewHelper.init().setLinearLayout(getContext(), xRecyclerView);
        adapter = new SearchResultJD2Adapter(getContext(), R.layout.item_serach_result, list);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(this);

        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Taps within 1000 ms of the last accepted tap are ignored. Example: a tap
                // accepted at 5000 ms makes taps up to 6000 ms return here, and a tap at 6001 ms
                // goes through.
                if(itemClickTime > 0 && (itemClickTime+1000) >= System.currentTimeMillis()) return;
                itemClickTime = System.currentTimeMillis();
              // The tapped item is taken from list by its adapter position.
              intent2ActivityReturn(ShopDetailsJD2Activity.class, list.get(position),1);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    private void initViews(View view) {
        tvRecommend = view.findViewById(R.id.tvRecommend);
        ivRecommend = view.findViewById(R.id.ivRecommend);
        llRecommend = view.findViewById(R.id.llRecommend);
        tvPrice = view.findViewById(R.id.tvPrice);
        ivPriceUp = view.findViewById(R.id.ivPriceUp);
        ivPriceDown = view.findViewById(R.id.ivPriceDown);
        llPrice = view.findViewById(R.id.llPrice);
        tvSalesNumber = view.findViewById(R.id.tvSalesNumber);
        ivSalesNumber = view.findViewById(R.id.ivSalesNumber);
        llSalesNumber = view.findViewById(R.id.llSalesNumber);

        cbTicket = view.findViewById(R.id.cbTicket);
        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        progressActivity = view.findViewById(R.id.progressActivity);


        cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if (isChecked) {
                    is_coupon = 1;
                } else {
                    is_coupon = 0;
                }
                // A filter change restarts from page 1, since pages already loaded were fetched
                // with the old filter.
                onRefresh();
            }
        });
        llSalesNumber.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llRecommend.setOnClickListener(this);
    }

    private void initData() {
        // The app key and id are read from PreferenceStore, falling back to the Constants
        // defaults. Page and size go as strings built from PAGE and SIZE.
        HeaderApiClient.getApi("https://japi.jingtuitui.com/").queryJdGoods(
                PreferenceStore.getInstance().getString(Constants.jttAppKey,Constants.appSecret),
                PreferenceStore.getInstance().getString(Constants.jttAppId,Constants.appIdNumber),
                PAGE + "",
                SIZE + "",
                text,
                is_coupon+"",
                sortName,
                sort)
                .enqueue(new Callback<JingDongLianMengObjectBean>() {
                    @Override
                    public void onResponse(Call<JingDongLianMengObjectBean> call, Response<JingDongLianMengObjectBean> response) {
                        // The reply can arrive after the fragment is detached; returning here
                        // avoids touching views or resources with no activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Ends both the pull-refresh and the load-more indicator, since either one
                        // may have started this request.
                        hideLoading();
                        if (response.code() == 200) {
                            if (response.body().getResult() != null) {
                                if(response.body().getResult().getGoods()!=null&&response.body().getResult().getGoods().size() > 0) {
                                    // Counted before onList drops the items already shown.
                                    int size = response.body().getResult().getGoods().size();
                                    onList(response.body().getResult().getGoods());
                                    onSuccess(2);
                                    // A short page marks the end of the results. Example: with
                                    // SIZE 20 and 12 goods returned, no further load-more is
                                    // offered.
                                    if (size < SIZE) {
                                        onNoMore();
                                    }
                                }else {
                                    // No goods on the first page means the query has no results;
                                    // no goods on a later page only means the end was reached.
                                    if (PAGE == 1) {
                                        onEmpty();
                                    } else {
                                        onNoMore();
                                    }
                                }
                            } else {
                                onEmpty();
                            }
                        }else{
                            showMessage("无符合条件的数据");
                            onEmpty();
                        }
                    }
                    @Override
                    public void onFailure(Call<JingDongLianMengObjectBean> call, Throwable throwable) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The page that failed is asked for again by the next load-more.
                        if (PAGE > 1) {
                            PAGE--;
                        }
                        hideLoading();
                        // A network failure shows a toast, and the empty state when nothing is
                        // listed yet, not the retry view.
                        if (list.isEmpty()) {
                            onEmpty();
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });
    }

     @Override
    public void onRefresh() {
        // Old results are cleared at once so they are not shown while the new request is pending.
        list.clear();
        adapter.notifyDataSetChanged();
        // Turns load-more back on for the new query.
        xRecyclerView.setLoadingMoreEnabled(true);
        progressActivity.showLoading();
        // Stores the current query with the current time in the search history on every refresh,
        // including refreshes caused by sort or filter taps.
        HistoryAPI hi = new HistoryAPI();
        hi.setName(text);
        hi.setTime(System.currentTimeMillis());
        hi.setType(0);
        HistoryCacheSvc.createOrUpdate(hi);

        // PAGE is reset inside the delayed callback, after refreshTime, together with the request.
        TaskScheduler.getInstance().schedule(refreshTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                PAGE = 1;
                initData();
            }
        });
    }

    /**
     * Replaces the query and reloads from page 1.
     */
    public void onRefresh(String text) {
        this.text = text;
        onRefresh();
    }

    /**
     * 显示网格还是线性布局
     * @return 是否为线性布局
     */
    public boolean setVAndH() {
        // The grid form adds 8 dp of top and right padding, and the list form sets all padding
        // back to zero. notifyDataSetChanged makes the adapter rebind the items after its list
        // flag changes.
        if (adapter.isList()) {
            adapter.setList(false);
            XRecyclerViewHelper.init().setGridLayout(getContext(), xRecyclerView);
            xRecyclerView.setPadding(0, DimenUtils.dp2px(getContext(), 8), DimenUtils.dp2px(getContext(), 8), 0);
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
        // PAGE is raised only when the delayed callback runs, and the request uses the new value.
        TaskScheduler.getInstance().schedule(loadTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                PAGE++;
                initData();
            }
        });
    }

    public void onFailure(int code) {

    }

    public void onEmpty() {
        // Shows the empty view with its image and the no-data and try-other-conditions messages.
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing),
                Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void onError() {
        // The retry button in the error view reruns onRefresh, which starts again from page 1.
        progressActivity.showError(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing),
                Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
    }

    public void onNoMore() {
        // Tells the recycler view there are no further pages, so scrolling to the end stops
        // triggering onLoadMore.
        xRecyclerView.setNoMore(true);
    }

    public void onSuccess(int time) {
        progressActivity.showContent();
    }

    public void showLoading() {
        progressActivity.showLoading();
    }

    public void hideLoading() {
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    public void showMessage(String message) {

    }

     @Override
    public void onClick(View view) {
        int id = view.getId();
        // Sales sort: highlights sales, dims price and default, and sorts by inOrderCount30Days
        // with no direction.
        if (id == R.id.llSalesNumber) {//销量排序
                tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
                ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia);
                isPrice = false;
                tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
                ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                sort = "";
                sortName = "inOrderCount30Days";
                onRefresh();
        } else if (id == R.id.llRecommend) {//默认排序
                tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
                ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                isPrice = false;
                tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
                ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia);
                sort = "";
                sortName = "";
                onRefresh();
        } else if (id == R.id.llPrice) {//价格排序
                tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
                ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
                if (!isPrice) {
                    isPrice = true;
                    ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang);
                    ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                    sort = "asc";
                } else {
                    isPrice = false;
                    ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                    ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia);
                    sort = "desc";
                }
                tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
                ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                sortName = "price";
                onRefresh();
        }
    }

    /**
     * The parameter list hides the field; this.list is the shown list. Incoming items whose skuId
     * matches any shown item are dropped from the incoming list, and the rest are appended.
     * Example: shown skuIds 1 and 2, incoming 2 and 3, so only 3 is added. The incoming list
     * itself is changed by removeAll. A null list changes nothing.
     */
    public void onList(List<JingDongLianMengDataBean> list) {
        if (list != null) {
            List<JingDongLianMengDataBean> list2 = new ArrayList<>();
            for (JingDongLianMengDataBean item : list) {
                for (JingDongLianMengDataBean item2 : this.list) {
                    if (item.getSkuId() == item2.getSkuId()) {
                        list2.add(item);
                    }
                }
            }
            list.removeAll(list2);
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isFirstLoad;
    /**
     * Runs only once for each fragment instance. Unlike onRefresh it sends the request at once,
     * does not clear the list and records no history. progressActivity is null until onInitView
     * has run, so the loading view is only shown if the views exist.
     */
    public void firstLoad() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            if (progressActivity != null)
                progressActivity.showLoading();
            PAGE = 1;
            initData();
        }
    }
}
