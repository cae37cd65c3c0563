/*
 * Shows a paged list of goods search results for one keyword and lets the user re-sort it, limit
 * it to coupon goods, switch between list and grid, and edit the keyword with live suggestions.
 * Control runs from onInitView through initData to getData, whose callback appends deduplicated
 * rows via onList and then chooses the content, empty, error or no-more state. onRefresh and
 * onLoadMore reset or advance PAGE and call initData after a scheduled delay. The keyword in
 * tvSearch, plus sort and is_coupon, is the shared state every request reads, so each change to
 * them is followed by onRefresh. Typing in etSearch is debounced through handler message 1, which
 * calls searchHttp to fill the suggestion list.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.LianXiangCiBean;
import com.dalmenex.mvp.bean.ZheTaoKeDataBean;
import com.dalmenex.mvp.bean.ZheTaoKeObjectBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.SearchLianxiangAdapter;
import com.zalbeto.mss.ui.adapter.SearchResultZTKAdapter;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 商品搜索
public class SearchResultZTKActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView xRecyclerView;
    private SearchResultZTKAdapter adapter;
    private CheckBox cbTicket;
    private ImageView ivFilter;
    /**
     * Result rows shown by adapter; onRefresh and onList change this list in place and then notify
     * the adapter that was built with it.
     */
    private List<ZheTaoKeDataBean> list;
    private LinearLayout llBar;
    private TextView tvSalesNumber, tvPrice, tvRecommend;
    private ImageView ivSalesNumber, ivPriceUp, ivPriceDown, ivRecommend;
    private ProgressActivity progressActivity;
    /**
     * Sent as the sort parameter of getData; onClick sets it to "new", "sale_num_desc",
     * "price_asc" or "price_desc".
     */
    private String sort = "new";
    private String is_tmall = "0";
    /**
     * 0 or 1, sent as a string through is_coupon+""; set from the "isCoupon" intent extra and from
     * cbTicket.
     */
    private Integer is_coupon = 0;
    /**
     * Remembers the last price direction: false means the next tap on the price tab sorts
     * ascending, true means descending.
     */
    private boolean isPrice;

    private TextView tvSearch;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private ImageView ivDelete;
    private SearchLianxiangAdapter lsAdapter;
    /**
     * Suggestion words for the current input; replaced on each successful suggestion response.
     */
    private List<String> lsList;
    /**
     * Mirrors etSearch focus; searchHttp only shows suggestions while this is true, so a reply
     * that arrives after focus is lost does not reopen the list.
     */
    private boolean isFocus;
    // 顶部搜索
    private LinearLayout llSearch;
    private ImageView ivBack;
    // 搜索关闭
    private ImageView ivSearchClose;
    // 搜索
    private TextView tvSearch2;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onInitView() {
        // Views must be bound first, because the setup below uses xRecyclerView, tvSearch and the
        // other fields it assigns.
        initViews();

        list = new ArrayList();
        // Results start in linear layout; ivFilter switches between this and a grid.
        XRecyclerViewHelper.init().setLinearLayout(this,xRecyclerView);
        adapter = new SearchResultZTKAdapter(this,R.layout.item_serach_result,list);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object model, int position) {
                // Ignores item taps within 1000 ms of the last accepted one; itemClickTime starts
                // at -1 so the first tap always passes. Example: tap at 5000 accepted, at 5800
                // ignored (5000+1000 >= 5800), at 6001 accepted.
                if(itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) return;
                itemClickTime = System.currentTimeMillis();
                GoodsDataBean bean = new GoodsDataBean();
                // tao_id must be a decimal string that fits in a long, since parseLong throws
                // otherwise.
                bean.setGoods_id(Long.parseLong(list.get(position).getTao_id()));
                bean.setShopIcon(list.get(position).getShopIcon());
                intent2Activity(com.zalbeto.mss.ui.activity.ShopDetailsActivity.class,bean);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object model, int position) {
                return false;
            }
        });
        // tvSearch holds the keyword that getData sends, so the initial search uses the "title"
        // extra.
        tvSearch.setText(getIntent().getStringExtra("title"));
        is_coupon = getIntent().getIntExtra("isCoupon",0);
        // The first request after opening always asks for page 1.
        PAGE = 1;
        initData();
    }

    /**
     * Time of the last accepted item tap, or -1 before any.
     */
    private long itemClickTime = -1;

    private void initData() {
        // Puts the toolbar back into results mode (search button hidden, layout toggle shown)
        // before each request.
        tvSearch2.setVisibility(View.GONE);
        ivFilter.setVisibility(View.VISIBLE);
        getData();
    }

    private void initViews() {
        ivSearchClose = findViewById(R.id.ivSearchClose);
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.etSearch);
        tvSearch = findViewById(R.id.tvSearch);
        tvSearch2 = findViewById(R.id.tvSearch2);
        llSearch = findViewById(R.id.llSearch);
        ivFilter = findViewById(R.id.ivFilter);
        llBar = findViewById(R.id.llBar);
        cbTicket = findViewById(R.id.cbTicket);
        xRecyclerView = findViewById(R.id.xRecyclerView);
        progressActivity = findViewById(R.id.progressActivity);
        tvSalesNumber = findViewById(R.id.tvSalesNumber);
        ivSalesNumber = findViewById(R.id.ivSalesNumber);
        tvPrice = findViewById(R.id.tvPrice);
        ivPriceUp = findViewById(R.id.ivPriceUp);
        ivPriceDown = findViewById(R.id.ivPriceDown);
        tvRecommend = findViewById(R.id.tvRecommend);
        ivRecommend = findViewById(R.id.ivRecommend);
        // 搜索连想
        recyclerView = findViewById(R.id.recyclerView);
        ivDelete = findViewById(R.id.ivDelete);
        // The suggestion list gets its own linear layout, separate from the results list.
        XRecyclerViewHelper.init().setLinearLayout(SearchResultZTKActivity.this,recyclerView);
        lsList = new ArrayList<>();
        lsAdapter = new SearchLianxiangAdapter(SearchResultZTKActivity.this,R.layout.item_search_lianxiang,lsList);
        recyclerView.setAdapter(lsAdapter);
        lsAdapter.setListener(new ItemListener() {
            @Override
            public void onListener(int pos, int v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                // Only a non-empty suggestion starts a search: it becomes the keyword, the bar
                // returns to display mode, suggestions hide and the results reload.
                if(PelraniaUtils.isNoEmpty(lsList.get(pos))){
                    tvSearch.setText(lsList.get(pos));
                    etSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);
                    findViewById(R.id.llC).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    onRefresh();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header switches to edit mode, pre-filled with the current keyword
                // and the cursor placed at its end.
                findViewById(R.id.llTvSearch).setVisibility(View.GONE);
                etSearch.setText(tvSearch.getText().toString());
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setSelection(etSearch.getText().toString().length());
                showSoftInputFromWindow(etSearch);
            }
        });
        ivSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as tapping the header, but the input starts empty.
                findViewById(R.id.llTvSearch).setVisibility(View.GONE);
                etSearch.setText("");
                etSearch.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(etSearch);
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter.isList decides the direction; grid mode adds 8dp top and right padding,
                // list mode removes it, and notifyDataSetChanged rebinds every row for the new
                // mode.
                if(adapter.isList()){
                    adapter.setList(false);
                    ivFilter.setImageResource(R.drawable.ic_suoluetu);
                    XRecyclerViewHelper.init().setGridLayout(SearchResultZTKActivity.this,xRecyclerView);
                    xRecyclerView.setPadding(0, DimenUtils.dp2px(SearchResultZTKActivity.this,8f),DimenUtils.dp2px(SearchResultZTKActivity.this,8f),0);
                }else{
                    adapter.setList(true);
                    ivFilter.setImageResource(R.drawable.ic_list);
                    XRecyclerViewHelper.init().setLinearLayout(SearchResultZTKActivity.this,xRecyclerView);
                    xRecyclerView.setPadding(0,0,0,0);
                }
                adapter.notifyDataSetChanged();
            }
        });
        cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any change of the checkbox, even a programmatic one, reloads from page 1 with
                // the new coupon filter.
                if(b){
                    is_coupon = 1;
                }else{
                    is_coupon = 0;
                }
                onRefresh();
            }
        });
        // 搜索连想
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a search; returning false leaves the
                // default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty input is ignored; otherwise the text becomes the keyword and the UI
                    // returns to display mode before reloading.
                    if(PelraniaUtils.isNoEmpty(etSearch.getText().toString())){
                        tvSearch.setText(etSearch.getText().toString());
                        etSearch.setVisibility(View.GONE);
                        findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);
                        findViewById(R.id.llC).setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        onRefresh();
                    }
                }
                return false;
            }
        });
        // The visible search button repeats the keyboard search action.
        tvSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                if(PelraniaUtils.isNoEmpty(etSearch.getText().toString())){
                    tvSearch.setText(etSearch.getText().toString());
                    etSearch.setVisibility(View.GONE);
                    findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);
                    findViewById(R.id.llC).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    onRefresh();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: a pending message 1 is dropped and reposted 200 ms later, so typing
                // "a" then "ab" within 150 ms yields one suggestion request, 200 ms after the last
                // change.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,200);
                // With text present, the delete icon and search button appear and the layout
                // toggle hides; clearing the text reverses this.
                if(PelraniaUtils.isNoEmpty(etSearch.getText().toString())){
                    ivDelete.setVisibility(View.VISIBLE);
                    tvSearch2.setVisibility(View.VISIBLE);
                    ivFilter.setVisibility(View.GONE);
                }else{
                    ivDelete.setVisibility(View.GONE);
                    tvSearch2.setVisibility(View.GONE);
                    ivFilter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("焦点："+hasFocus);
                isFocus = hasFocus;
                // Losing focus hides the suggestion list and delete icon but keeps the typed text.
                if(!hasFocus){
                    recyclerView.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.llSalesNumber).setOnClickListener(this);
        findViewById(R.id.llPrice).setOnClickListener(this);
        findViewById(R.id.llRecommend).setOnClickListener(this);

        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                }
            }
        });
    }

    /**
     * 搜索连想
     */
    public void searchHttp() {
        // Requests suggestions for the current etSearch text; each result row is a list whose
        // first element is taken as the word.
        HeaderApiClient.create("https://suggest.taobao.com/")
                .getSuggestWords("etao", "utf-8", etSearch.getText().toString()).enqueue(new Callback<LianXiangCiBean>() {
            @Override
            public void onResponse(Call<LianXiangCiBean> call, Response<LianXiangCiBean> response) {
                if(response.code() == 200){
                    Logger.e("res:"+response.body());
                    if(response.body() != null){
                        // 只保留本次输入的联想词
                        lsList.clear();
                        for (List<String> s :response.body().getResult()) {
                            if(!TextUtils.isEmpty(s.get(0)))
                                lsList.add(s.get(0));
                        }
                        // The list is shown in place of llC only when words came back and the
                        // input still has focus.
                        if(lsList.size()>0){
                            if(isFocus){
                                lsAdapter.notifyDataSetChanged();
                                findViewById(R.id.llC).setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            findViewById(R.id.llC).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LianXiangCiBean> call, Throwable t) {
            }
        });
    }

    /**
     * Message 1 is the debounce token posted by the text watcher; the handler is created with this
     * activity, so it runs on the thread that built the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Empty input sends no request and just restores llC.
                if(!TextUtils.isEmpty(etSearch.getText().toString()))
                    searchHttp();
                else{
                    findViewById(R.id.llC).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Rows are cleared at once so stale results never sit under the loading view while the
        // delayed fetch is pending.
        list.clear();
        adapter.notifyDataSetChanged();
        // Undoes an earlier onNoMore so a new search can page again.
        xRecyclerView.setLoadingMoreEnabled(true);
        showLoading();
        // Records the current search keyword as a search-history entry of type 0.
        HistoryAPI api = new HistoryAPI();
        api.setName(tvSearch.getText().toString());
        api.setTime(System.currentTimeMillis());
        api.setType(0);
        // The history entry stores the keyword, the current time and type 0.
        HistoryCacheSvc.createOrUpdate(api);
        // 模拟刷新动画
        TaskScheduler.getInstance().schedule(refreshTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // PAGE is reset only when the delayed callback runs, just before the fetch.
                PAGE = 1;
                initData();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // 模拟加载更多动画
        TaskScheduler.getInstance().schedule(loadTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // PAGE is advanced before fetching; after the first page (PAGE=1) the first
                // load-more asks for page 2.
                PAGE = PAGE + 1;
                initData();
            }
        });
    }

    public void onEmpty() {
        // Empty state with a fixed image and the no-data texts from Constants.
        progressActivity.showEmpty(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void onError() {
        progressActivity.showError(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.networkErrorMessage,
                Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying from the error view runs a full refresh from page 1.
                        onRefresh();
                    }
                });
    }

    public void onNoMore() {
        // Stops further load-more calls until onRefresh turns loading more back on.
        xRecyclerView.setNoMore(true);
    }

    public void onSuccess(int size) {
        // The size argument is not used; it only switches to the content view.
        progressActivity.showContent();
    }

    public void onFailure(int errorCode) {

    }

    public void showLoading() {
        progressActivity.showLoading();
    }

    public void hideLoading() {
        // Both indicators are ended because getData does not record whether a pull-refresh or a
        // load-more started the request.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    public void showMessage(String message) {

    }

    @Override
    public void onClick(View v) {
        // Each of the three sort tabs highlights itself, dims the others, sets sort and reloads
        // from page 1.
        int id = v.getId();
        if (id == R.id.llSalesNumber)
            {
                tvSalesNumber.setTextColor(ContextCompat.getColor(this,R.color.base_ff3b30));
                ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia);
                // Leaving the price tab resets isPrice, so the next price tap starts ascending.
                isPrice = false;
                tvPrice.setTextColor(ContextCompat.getColor(this,R.color.title_15sp_333));
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                tvRecommend.setTextColor(ContextCompat.getColor(this,R.color.title_15sp_333));
                ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                sort = "new";
                onRefresh();
            }
        else if (id == R.id.llRecommend)
            {
                tvSalesNumber.setTextColor(ContextCompat.getColor(this,R.color.title_15sp_333));
                ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                isPrice = false;
                tvPrice.setTextColor(ContextCompat.getColor(this,R.color.title_15sp_333));
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                tvRecommend.setTextColor(ContextCompat.getColor(this,R.color.base_ff3b30));
                ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia);
                sort = "sale_num_desc";
                onRefresh();
            }
        else if (id == R.id.llPrice)
            {
                tvSalesNumber.setTextColor(ContextCompat.getColor(this,R.color.title_15sp_333));
                ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                tvPrice.setTextColor(ContextCompat.getColor(this,R.color.base_ff3b30));
                // Repeated price taps alternate: first tap price_asc, second price_desc, third
                // price_asc again.
                if(!isPrice){
                    isPrice = true;
                    ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang);
                    ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                    sort = "price_asc";
                }else{
                    isPrice = false;
                    ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                    ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia);
                    sort = "price_desc";
                }
                tvRecommend.setTextColor(ContextCompat.getColor(this,R.color.title_15sp_333));
                ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
                onRefresh();
            }
    }

    /**
     * 设置editText获取焦点，同时软件盘弹出
     * @param mEtSearchView
     */
    public void showSoftInputFromWindow(EditText mEtSearchView) {
        mEtSearchView.setFocusable(true);
        mEtSearchView.setFocusableInTouchMode(true);
        mEtSearchView.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(mEtSearchView, 0);
        tvSearch2.setVisibility(View.VISIBLE);
        ivFilter.setVisibility(View.GONE);
    }

    public void getData(){
        // Fetches one page of 30 goods for the tvSearch keyword with the current sort and coupon
        // flag, using the API key read from PreferenceStore.
        HeaderApiClient.create("https://api.zhetaoke.com:10001/")
                .searchQuanwangGoods(PreferenceStore.getInstance().getString(Constants.ztkApiKey,"YOUR_ZTK_APP_KEY"),
                        PAGE,30,sort,
                        tvSearch.getText().toString(),
                        is_coupon+"",null,null,null,null,null,null,null,
                        null,null,null).enqueue(new Callback<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>>() {
            @Override
            public void onResponse(Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> call, Response<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> response) {
                // Indicators stop first, whatever the outcome of the call.
                hideLoading();
                if(response.code() == 200){
                    // HTTP 200 with any other status in the body shows the empty view, even on
                    // later pages.
                    if(response.body().getStatus() == 200){
                        if(response.body().getContent() != null && response.body().getContent().size()>0){
                            onList(response.body().getContent());
                            onSuccess(2);
                            // A page shorter than 30 rows is the last one; for example 12 rows are
                            // appended and then onNoMore is called.
                            if(response.body().getContent().size()<30) onNoMore();
                        }else{
                            // No rows on page 1 means nothing matched; on later pages it only
                            // means paging has ended.
                            if(PAGE == 1) onEmpty(); else onNoMore();
                        }
                    }else{
                        onEmpty();
                    }
                }else{
                    // A non-200 HTTP code shows the error view only on page 1; on later pages the
                    // rows already loaded stay visible.
                    if(PAGE == 1) onError();
                }
            }

            @Override
            public void onFailure(Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> call, Throwable t) {
                hideLoading();
                showMessage(getString(com.dalmenex.R.string.wlycqshcs));
                // A network failure follows the same page-1-only rule for the error view.
                if(PAGE == 1) onError();
            }
        });
    }

    /**
     * Appends only new items: each incoming item whose tao_id matches a row already in list is
     * dropped. Example: list holds ids 1 and 2, the page brings 2 and 3, so 2 is dropped and only
     * 3 is appended.
     */
    public void onList(List<ZheTaoKeDataBean> lsList){
        if(lsList != null) {
            List<ZheTaoKeDataBean> updateList = new ArrayList<>();
            for (ZheTaoKeDataBean newData : lsList) {
                for (ZheTaoKeDataBean oldData : this.list) {
                    if (newData.getTao_id().equals(oldData.getTao_id())) {
                        updateList.add(newData);
                    }
                }
            }
            // updateList holds the very objects taken from the argument list, so removeAll strips
            // them from that argument list, which is changed in place before being appended.
            lsList.removeAll(updateList);
            this.list.addAll(lsList);
            adapter.notifyDataSetChanged();
        }
    }
}
