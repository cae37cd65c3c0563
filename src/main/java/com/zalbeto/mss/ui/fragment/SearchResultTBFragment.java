/*
 * Shows paged product search results for the query in text, fetching them over Retrofit and
 * listing them in an XRecyclerView. onRefresh is triggered by pull-to-refresh, the coupon
 * checkbox, the three sort tabs and onRefresh(String). It clears the shared list, records the
 * query in search history, and after a delay resets PAGE to 1 and calls initData. onLoadMore calls
 * initData without that reset. initData's callback passes new items to onList, stores the
 * response's min_id in PAGE for the next request, and switches the progress view between content,
 * empty and no-more states.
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
import com.zalbeto.mss.base.BaseApplication;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.ui.adapter.SearchResultHDKAdapter;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment:淘宝搜索结果
 */
public class SearchResultTBFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView xRecyclerView;
    private ProgressActivity progressActivity;
    private SearchResultHDKAdapter adapter;
    /**
     * Backing list shared with the adapter, which is built over this same instance in onInitView,
     * so every change here must be followed by notifyDataSetChanged.
     */
    private List<HaoDanKuDataBean> list = new ArrayList<>();
    private TextView tvRecommend, tvPrice, tvSalesNumber;
    private ImageView ivRecommend, ivPriceUp, ivPriceDown, ivSalesNumber;
    private LinearLayout llRecommend, llPrice, llSalesNumber;
    private CheckBox cbTicket;
    /**
     * Price tab state: false means the next price tap selects "1" with the up arrow, true means it
     * selects "2" with the down arrow; the other two tabs reset it to false.
     */
    private boolean isPrice;
    /**
     * Sent as request parameters on every initData call; sort is changed only by the tab clicks in
     * onClick, and is_tmall stays "0".
     */
    private String sort = "0", is_tmall="0";
    /**
     * 0 or 1, seeded from the activity's "isCoupon" extra and then overwritten by the checkbox on
     * each toggle.
     */
    private Integer is_coupon = 0;
    private String text = "";

    /**
     * Only stores the query; nothing is fetched until onRefresh or firstLoad runs.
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
        is_coupon = getActivity().getIntent().getIntExtra("isCoupon", 0);
        XRecyclerViewHelper.init().setLinearLayout(getContext(), xRecyclerView);
        adapter = new SearchResultHDKAdapter(getContext(),
                R.layout.item_serach_result, list);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object data, int position) {
                // Debounces taps: a tap is accepted only if none was accepted yet (itemClickTime
                // is -1) or more than 1000 ms have passed, e.g. accepted at 5000, ignored at 5800
                // and 6000, accepted at 6001.
                if (itemClickTime <= 0 || (itemClickTime + 1000) < System.currentTimeMillis()) {
                    itemClickTime = System.currentTimeMillis();
                } else {
                    return;
                }
                GoodsDataBean goodsDataBean = new GoodsDataBean();
                // The item id string must parse as a long; parseLong throws NumberFormatException
                // otherwise.
                goodsDataBean.setGoods_id(Long.parseLong(list.get(position).getItemid()));
                intent2ActivityReturn(ShopDetailsActivity.class, goodsDataBean, 1);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, Object data, int position) {
                return false;
            }
        });
    }

    private void initViews(View view) {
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
        cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle restarts the search from the first page with the new coupon flag.
                if (isChecked) {
                    is_coupon = 1;
                } else {
                    is_coupon = 0;
                }
                onRefresh();
            }
        });

        //销售量
        llSalesNumber.setOnClickListener(this);
        //价格
        llPrice.setOnClickListener(this);
        //综合
        llRecommend.setOnClickListener(this);
    }

    /**
     * Builds one request from the current text, SIZE, PAGE, sort, is_tmall and is_coupon; PAGE is
     * passed in two positions. The same method serves first load, refresh and load-more, and only
     * the caller decides whether PAGE was reset first.
     */
    private void initData() {
        HeaderApiClient.getApi("https://v2.api.haodanku.com/")
                .searchHaoDanKuGoods(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultApiKey), text, SIZE+"", PAGE+"",
                        PAGE+"", sort+"", is_tmall+"", is_coupon+"", "0", "0", BaseApplication.special_id, BaseApplication.relation_id)
                .enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                    @Override
                    public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                        // The response can arrive after the fragment is detached; the view calls
                        // below need an attached activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Ends both the refresh and load-more indicators, whichever one started
                        // this request.
                        hideLoading();
                        if (response.code() == 200) {
                            if (response.body().getCode() == 1) {
                                if (response.body().getData() != null &&
                                        response.body().getData().size() > 0) {
                                    // PAGE becomes the response's min_id, so the next onLoadMore
                                    // sends that value instead of a page counter.
                                    PAGE = response.body().getMin_id();
                                    // Counted before onList drops the items already shown.
                                    int size = response.body().getData().size();
                                    onList(response.body().getData());
                                    onSuccess(2);
                                    // A page shorter than SIZE is taken as the last one, e.g. with
                                    // SIZE 20, a response of 12 items disables further loading.
                                    if (size < SIZE) {
                                        onNoMore();
                                    }
                                } else {
                                    // PAGE is still 1 only if no page has loaded since the last
                                    // reset, so an empty answer there means no results at all;
                                    // later, it just means the end.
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
                            showMessage("无符合条件的数据");
                            onEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        hideLoading();
                        // Items already loaded stay; only a failed first page shows the empty state.
                        if (list.isEmpty()) {
                            onEmpty();
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The list is cleared at once, but PAGE is reset only inside the delayed callback, so the
        // old PAGE value stays in place until the delay ends.
        list.clear();
        adapter.notifyDataSetChanged();
        // Undoes a previous onNoMore, so a new query or sort can page again.
        xRecyclerView.setLoadingMoreEnabled(true);
        progressActivity.showLoading();
        //存入历史搜索记录
        HistoryAPI historyAPI = new HistoryAPI();
        historyAPI.setName(text);
        historyAPI.setTime(System.currentTimeMillis());
        historyAPI.setType(0);
        HistoryCacheSvc.createOrUpdate(historyAPI);
        //刷新
        TaskScheduler.getInstance().schedule(refreshTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // Reset here, right before initData, so the request starts from the first page.
                PAGE = 1;
                initData();
            }
        });
    }

    /**
     * Replaces the query, then runs the full refresh path, which also records the new query in
     * history.
     */
    public void onRefresh(String name) {
        text = name;
        onRefresh();
    }

    /**
     * 切换样式显示
     */
    public boolean setVAndH(){
        // Toggles between list and grid; grid mode gets 8 dp top and right padding, and list mode
        // removes it. Returns true when the result is list mode.
        if (adapter.isList()) {
            adapter.setList(false);
            XRecyclerViewHelper.init().setGridLayout(getContext(), xRecyclerView);
            xRecyclerView.setPadding(0, DimenUtils.dpToPx(getContext(),8), DimenUtils.dpToPx(getContext(),8), 0);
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
        // Continues from the PAGE value left by the previous response; unlike onRefresh it does
        // not clear the list or reset PAGE.
        TaskScheduler.getInstance().schedule(loadTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                initData();
            }
        });
    }

    public void onEmpty() {
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing),
                Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void onError() {
        progressActivity.showError(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * Stays set until onRefresh calls setLoadingMoreEnabled(true).
     */
    public void onNoMore() {
        xRecyclerView.setNoMore(true);
    }

    /**
     * The code argument is not read; any success shows the content view.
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

    public void showMessage(String msg) {

    }

    public void onFailure(int code) {

    }

    @Override
    public void onClick(View view) {
        // All three tabs share this handler: it highlights the chosen tab, dims the other two,
        // sets sort and refreshes. Price alternates "1" and "2" on repeated taps, recommend sends
        // "0" and sales sends "4".
        int id = view.getId();
        if (id == R.id.llRecommend) {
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
            // First tap after selecting another tab, e.g. recommend, then price, gives "1";
            // tapping price again gives "2"; a third tap gives "1" again.
            if (!isPrice) {
                isPrice = true;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                sort = "1";
            } else {
                isPrice = false;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia);
                sort = "2";
            }
            tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            onRefresh();
        } else if (id == R.id.llSalesNumber) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.base_ff3b30));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia);
            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            tvRecommend.setTextColor(ContextCompat.getColor(getContext(), R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            sort = "4";
            onRefresh();
        }
    }

    /**
     * The parameter shadows the field, so "list" is the response data and "this.list" is what is
     * already shown. Items whose itemid matches a shown item are removed from the response before
     * appending, e.g. shown [A, B] plus response [B, C] yields [A, B, C].
     */
    public void onList(List<HaoDanKuDataBean> list){
        if (list != null) {
            List<HaoDanKuDataBean> list1 = new ArrayList<>();
            for (HaoDanKuDataBean bean : list) {
                for (HaoDanKuDataBean bean1 : this.list) {
                    // Compares itemid with equals, so a null itemid on a response item throws
                    // here.
                    if (bean.getItemid().equals(bean1.getItemid())) {
                        list1.add(bean);
                    }
                }
            }
            // Removes every response element that equals a collected duplicate, which changes the
            // caller's response list itself.
            list.removeAll(list1);

            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets firstLoad fetch at most once per fragment instance; later loads go through onRefresh or
     * onLoadMore.
     */
    private boolean isFirstLoad;
    /**
     * Time in ms of the last accepted item tap; -1 means none yet.
     */
    private long itemClickTime = -1;

    /**
     * Starts the first fetch directly with PAGE 1, without the refresh delay and without writing
     * history. The null check skips the loading view when the views are not yet bound.
     */
    public void firstLoad(){
        if (!isFirstLoad) {
            isFirstLoad = true;
            if (progressActivity != null) {
                progressActivity.showLoading();
            }
            PAGE = 1;
            initData();
        }
    }
}
