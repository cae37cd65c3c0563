/*
 * Shows goods search results for a keyword passed in the launching intent, paging through a remote
 * goods API and letting the user change the keyword, re-sort, filter by coupon and switch between
 * list and grid. Any change to keyword, sort or coupon goes through onRefresh, which clears the
 * list, saves the keyword to search history and, after a delay, runs initData and then getData.
 * onLoadMore reuses getData, with PAGE carrying the cursor taken from the previous reply. Typing
 * in the search box is debounced through handler, whose message runs searchHttp to fill a separate
 * suggestion list, and picking a suggestion starts a new refresh. requestSeq is shared between
 * onRefresh and getData's callbacks so that replies from an older query are discarded.
 */
package com.zalbeto.mss.ui.activity;

import android.app.Activity;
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
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.mvp.bean.LianXiangCiBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.base.BaseApplication;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.SearchLianxiangAdapter;
import com.zalbeto.mss.ui.adapter.SearchResultHDKAdapter;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索商品结果
 */

public class SearchResultHDKActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    private ImageView ivSearchClose;
    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvSearch2;
    private LinearLayout llSearch;
    private ImageView ivFilter;
    private LinearLayout llBar;
    private CheckBox cbTicket;
    private XRecyclerView xRecyclerView;
    private SearchResultHDKAdapter adapter;
    private List<HaoDanKuDataBean> list;
    private ProgressActivity progressActivity;
    /**
     * Sort code sent to the goods API: onClick sets "0" for llRecommend, "4" for llSalesNumber and
     * "1" or "2" for llPrice; the initial "0" matches the recommend header.
     */
    private String sort = "0";
    private String is_tmall = "0";//0=淘宝，不等于0=天猫
    /**
     * Starts from the launch intent's isCoupon extra, then follows cbTicket; it is sent as a
     * string on every getData call.
     */
    private Integer is_coupon = 0;//是否有优惠券，0=否，1=是
    private TextView tvSalesNumber;
    private ImageView ivSalesNumber;
    private TextView tvRecommend;
    private TextView tvPrice;
    private ImageView ivPriceUp;
    private ImageView ivPriceDown;
    private ImageView ivRecommend;
    /**
     * True after an llPrice click that chose sort "1", so the next llPrice click switches to "2";
     * the sales and recommend headers reset it to false, so price always restarts at "1" after
     * them.
     */
    private boolean isPrice;
    private RecyclerView recyclerView;
    private ImageView ivDelete;
    private SearchLianxiangAdapter lsAdapter;
    /**
     * Suggestion words shown in recyclerView; searchHttp clears and refills this same list rather
     * than replacing it.
     */
    private List<String> lsList;
    /**
     * Mirrors etSearch focus; searchHttp only reveals suggestions while it is true, so a reply
     * that arrives after focus is lost stays hidden.
     */
    private boolean isFocus;
    /**
     * Time of the last accepted item click; -1 means none yet, so the first click is never
     * throttled.
     */
    private long itemClickTime = -1;
    /**
     * Bumped whenever the query restarts; replies to requests sent under an older value are ignored.
     */
    private int requestSeq;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_result;
    }

    /**
     * Builds the result list before the first request; PAGE is set to 1 first so that an empty
     * first reply shows the empty state instead of the no-more footer.
     */
    @Override
    protected void onInitView() {
        initViews();

        list = new ArrayList<>();
        XRecyclerViewHelper.init().setLinearLayout(SearchResultHDKActivity.this, xRecyclerView);
        adapter = new SearchResultHDKAdapter(SearchResultHDKActivity.this, R.layout.item_serach_result, list);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(this);

        adapter.setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object bean, int position) {
                // Drops clicks within one second of the last accepted one, and a dropped click
                // does not move the timestamp: accepted at 5000 ms, a click at 5800 is ignored
                // (6000 >= 5800) and one at 6001 goes through.
                if(itemClickTime >0&&(itemClickTime+1000)>= System.currentTimeMillis() ){
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                GoodsDataBean goodsDataBean = new GoodsDataBean();
                // The row's item id string is parsed to a long for the detail screen, so it must
                // be numeric; the bean is looked up in list by position.
                goodsDataBean.setGoods_id(Long.parseLong(list.get(position).getItemid()));
                intent2Activity(ShopDetailsActivity.class, goodsDataBean);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object bean, int position) {
                return false;
            }
        });

        // getData reads the keyword from tvSearch's text, so it has to be set before initData; a
        // missing title extra leaves the label empty.
        tvSearch.setText(getIntent().getStringExtra("title"));
        // A missing extra gives 0, meaning no coupon filter.
        is_coupon = getIntent().getIntExtra("isCoupon", 0);

        PAGE = 1;
        initData();
    }


    /**
     * Puts the header back into browsing form, with tvSearch2 hidden and ivFilter shown, then
     * fetches using whatever PAGE holds now.
     */
    private void initData() {
        tvSearch2.setVisibility(View.GONE);
        ivFilter.setVisibility(View.VISIBLE);
        getData();
    }

    /**
     * Binds views and attaches every listener; the suggestion list gets its own linear layout and
     * adapter, apart from xRecyclerView.
     */
    private void initViews() {
        ivSearchClose = (ImageView) findViewById(R.id.ivSearchClose);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etSearch = (EditText) findViewById(R.id.etSearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSearch2 = (TextView) findViewById(R.id.tvSearch2);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        llBar = (LinearLayout) findViewById(R.id.llBar);
        cbTicket = (CheckBox) findViewById(R.id.cbTicket);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        progressActivity = (ProgressActivity) findViewById(R.id.progressActivity);
        tvSalesNumber = (TextView) findViewById(R.id.tvSalesNumber);
        ivSalesNumber = (ImageView) findViewById(R.id.ivSalesNumber);
        tvRecommend = (TextView) findViewById(R.id.tvRecommend);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        ivPriceUp = (ImageView) findViewById(R.id.ivPriceUp);
        ivPriceDown = (ImageView) findViewById(R.id.ivPriceDown);
        ivRecommend = (ImageView) findViewById(R.id.ivRecommend);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);

        XRecyclerViewHelper.init().setLinearLayout(SearchResultHDKActivity.this, recyclerView);
        lsList = new ArrayList<>( );
        lsAdapter = new SearchLianxiangAdapter(this, R.layout.item_search_lianxiang, lsList);
        recyclerView.setAdapter(lsAdapter);
        lsAdapter.setListener(new ItemListener() {
            @Override
            public void onListener(int position, int type) {
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is closed using the window token of whichever view currently has
                // focus.
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Blank suggestions are ignored; otherwise the word becomes the keyword, the edit
                // box is cleared and folded back into the label, suggestions are hidden and a
                // refresh starts.
                if(PelraniaUtils.isNoEmpty(lsList.get(position))){
                    tvSearch.setText(lsList.get(position));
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
                // Tapping the label swaps it for the edit box, prefilled with the current keyword
                // and the cursor at its end, and opens the keyboard.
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
                // Like tapping the label, but the edit box opens empty.
                findViewById(R.id.llTvSearch).setVisibility(View.GONE);
                etSearch.setText("");
                etSearch.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(etSearch);
            }
        });

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter between list and grid mode and swaps ivFilter's icon and the
                // layout manager to match.
                if (adapter.isList()) {
                    adapter.setList(false);
                    ivFilter.setImageResource(R.drawable.ic_suoluetu);
                    XRecyclerViewHelper.init().setGridLayout(SearchResultHDKActivity.this, xRecyclerView);
                    // Grid mode pads 8dp on the top and right; list mode clears all padding.
                    xRecyclerView.setPadding(0, DimenUtils.dp2px(SearchResultHDKActivity.this, 8), DimenUtils.dp2px(SearchResultHDKActivity.this, 8), 0);
                } else {
                    adapter.setList(true);
                    ivFilter.setImageResource(R.drawable.ic_list);
                    XRecyclerViewHelper.init().setLinearLayout(SearchResultHDKActivity.this, xRecyclerView);
                    xRecyclerView.setPadding(0, 0, 0, 0);
                }
                // Rebinds every row so each one picks up the new mode.
                adapter.notifyDataSetChanged();
            }
        });

        cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means coupon-only (1), unchecked means no filter (0); either way the
                // results are fetched again from the start.
                if (isChecked) {
                    is_coupon = 1;
                } else {
                    is_coupon = 0;
                }
                onRefresh();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher, which hides ivDelete and
                // tvSearch2 and schedules a suggestion check that finds the box empty.
                etSearch.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; returning false lets the default
                // handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // An empty box only closes the keyboard; any text becomes the keyword and
                    // starts a refresh, the same steps as picking a suggestion, except that
                    // etSearch keeps its text.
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

        // On-screen search button; it commits the typed text exactly like the keyboard's search
        // action.
        tvSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each change cancels the pending message and posts a new one 200 ms
                // later, so typing "a" then "b" within 100 ms sends one suggestion request, 200 ms
                // after "b".
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,200);
                // With text present, the delete icon and search button replace ivFilter; an empty
                // box restores ivFilter.
                if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {
                    ivDelete.setVisibility(View.VISIBLE);
                    tvSearch2.setVisibility(View.VISIBLE);
                    ivFilter.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    tvSearch2.setVisibility(View.GONE);
                    ivFilter.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("焦点："+hasFocus);
                isFocus = hasFocus;
                // Losing focus hides the suggestions and the delete icon but keeps the typed text.
                if(!isFocus){
                    recyclerView.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
        // These three sort headers are handled by this activity's onClick.
        findViewById(R.id.llSalesNumber).setOnClickListener(this);
        findViewById(R.id.llPrice).setOnClickListener(this);
        findViewById(R.id.llRecommend).setOnClickListener(this);
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle case takes no action, so scrolling has no effect on loading here.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动时
                        break;
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // This first bump makes replies still pending from earlier requests stale during the
        // refreshTime wait, and clearing the list at once leaves the screen empty behind the
        // loading view.
        requestSeq++;
        list.clear();
        adapter.notifyDataSetChanged();
        // Load more is switched back on for the new query, after a no-more state on the old one.
        xRecyclerView.setLoadingMoreEnabled(true);
        progressActivity.showLoading();
        // The history entry records tvSearch's text, type 0, the same keyword getData sends.
        HistoryAPI historyAPI = new HistoryAPI();
        // The keyword is taken from tvSearch, so callers must update the label before calling
        // onRefresh.
        historyAPI.setName(tvSearch.getText().toString());
        historyAPI.setTime(System.currentTimeMillis());
        historyAPI.setType(0);
        HistoryCacheSvc.createOrUpdate(historyAPI);

        // PAGE is reset to 1 inside the delayed callback, and requestSeq moves on there too, so
        // replies to requests sent before it are dropped.
        TaskScheduler.getInstance().schedule(refreshTime, new TaskScheduler.DelayedCallback() {
            public void postDelayed() {
                requestSeq++;
                PAGE = 1;
                initData();
            }
        });
    }

    /**
     * Does not bump requestSeq; if a refresh starts after this page's request is sent, its reply
     * is treated as stale and dropped.
     */
    @Override
    public void onLoadMore() {
        TaskScheduler.getInstance().schedule(loadTime, new TaskScheduler.DelayedCallback() {
            public void postDelayed() {
                // PAGE holds the min_id of the last successful response: the next page's cursor.
                initData();
            }
        });
    }

    /**
     * Replaces the list area with the full-screen empty view, using the text from Constants.
     */
    public void onEmpty() {
        progressActivity.showEmpty(ContextCompat.getDrawable(SearchResultHDKActivity.this, R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    public void onError() {
        // The retry button runs onRefresh, which restarts from PAGE 1 with the current keyword,
        // sort and coupon filter.
        progressActivity.showError(ContextCompat.getDrawable(SearchResultHDKActivity.this, R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * Shows the list's end footer; onRefresh switches load more back on for the next query.
     */
    public void onNoMore() {
        xRecyclerView.setNoMore(true);
    }

    /**
     * The argument is ignored; the only effect is switching the progress view to the list content.
     */
    public void onSuccess(int i) {
        progressActivity.showContent();
    }

    public void onFailure(int i) {

    }

    public void showLoading() {
        progressActivity.showLoading();
    }

    /**
     * Ends both the pull-to-refresh and the load-more animations, whichever one is running.
     */
    public void hideLoading() {
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    public void showMessage(String s) {

    }


    /**
     * Each sort header turns itself red, greys the other two, sets sort and restarts the results.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.llSalesNumber) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.base_ff3b30));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia);
            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            tvRecommend.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            sort = "4";
            onRefresh();
        } else if (i == R.id.llRecommend) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.title_15sp_333));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            tvRecommend.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.base_ff3b30));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia);
            sort = "0";
            onRefresh();
        } else if (i == R.id.llPrice) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.title_15sp_333));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            tvPrice.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.base_ff3b30));
            // The price header toggles on repeated clicks: the first click sends "1" and lights
            // ivPriceUp, the next sends "2" and lights ivPriceDown, and so on.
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
            tvRecommend.setTextColor(ContextCompat.getColor(SearchResultHDKActivity.this, R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            onRefresh();
        }
    }

    /**
     * Makes the box focusable, focuses it and asks for the keyboard, then shows tvSearch2 in place
     * of ivFilter.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        tvSearch2.setVisibility(View.VISIBLE);
        ivFilter.setVisibility(View.GONE);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's looper; only message 1, the debounced text check, is handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Empty text sends no request; it shows llC again and hides the suggestions.
                    if(TextUtils.isEmpty(etSearch.getText().toString())){
                        findViewById(R.id.llC).setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        searchHttp();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches suggestion words for etSearch's current text, read when the debounced message fires,
     * not when the key was pressed.
     */
    public void searchHttp(){
        HeaderApiClient
                .getApi("https://suggest.taobao.com/")
                .getSuggestWords("etao", "utf-8", etSearch.getText().toString())
                .enqueue(new Callback<LianXiangCiBean>() {
                    @Override
                    public void onResponse(Call<LianXiangCiBean> call, Response<LianXiangCiBean> response) {
                        // Replies with a status other than 200, and failed calls, leave the last
                        // suggestions as they were.
                        if (response.code() == 200) {
                            Logger.e("res:"+response.body().toString());
                            if(response.body()!=null){
                                lsList.clear();
                                // Each result entry is a list of strings; only its first element
                                // is kept, and only when it is not empty.
                                for (List<String> s: response.body().getResult()){
                                    if(!TextUtils.isEmpty(s.get(0))){
                                        lsList.add(s.get(0));
                                    }
                                }
                                // Suggestions are shown only while etSearch still has focus; with
                                // none, llC comes back and the suggestion list is hidden.
                                if(lsList.size()>0){
                                    if(isFocus){
                                        lsAdapter.notifyDataSetChanged();
                                        findViewById(R.id.llC).setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                }else {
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

    public void getData() {
        final int seq = requestSeq;
        // PAGE is sent as two consecutive arguments, and the API key comes from preferences,
        // falling back to Constants.defaultApiKey.
        HeaderApiClient
                .getApi("https://v2.api.haodanku.com/")
                .searchHaoDanKuGoods(
                        PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultApiKey),//key
                        tvSearch.getText().toString(),//关键词
                        SIZE + "",//单页条数
                        PAGE + "",
                        PAGE + "",
                        sort + "",
                        is_tmall + "",//0=淘宝，不等于0=天猫
                        is_coupon + "",//是否有优惠券，0=否，1=是
                        "0",
                        "0",
                        BaseApplication.special_id,//专属ID
                        BaseApplication.relation_id)//渠道ID
                .enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                    @Override
                    public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                        // The request's captured sequence number no longer matches, so a newer
                        // query has started and this reply is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        hideLoading();
                        // Only status 200 with a body code of 1 reaches the paging logic; any
                        // other body code, or any other status, shows the empty view.
                        if (response.code() == 200) {
                            if (response.body().getCode() == 1) {
                                if (response.body().getData()==null||response.body().getData().size() <= 0) {
                                    // An empty page while PAGE is still 1 means the query itself
                                    // found nothing, so the empty view is shown; after a cursor
                                    // has been stored it only marks the end of the list.
                                    if (PAGE == 1) {
                                        onEmpty();
                                    } else {
                                        onNoMore();
                                    }
                                } else {
                                    // PAGE is replaced by the min_id the response returns, so from
                                    // here on it is a cursor, not a page count. The next load-more
                                    // sends that value. PAGE is 1 only until the first
                                    // non-empty response after a refresh.
                                    PAGE = response.body().getMin_id();
                                    // Counted before onList drops the items already shown.
                                    int size = response.body().getData().size();
                                    onList(response.body().getData());
                                    onSuccess(2);
                                    // A short page ends the list: with SIZE 20, a reply of 15
                                    // items shows the no-more footer after they are added.
                                    if (size < SIZE) {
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
                        // A network failure shows a toast, and the empty state when nothing is
                        // listed yet. Both indicators are ended first so the list does not stay in
                        // a loading pose.
                        if (seq != requestSeq) {
                            return;
                        }
                        hideLoading();
                        // The empty view is shown only when nothing is listed yet; otherwise the
                        // rows already loaded stay on screen and only the toast appears.
                        if (list.isEmpty()) {
                            onEmpty();
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });

    }

    /**
     * Appends a page without repeating rows already shown. An incoming item whose item id equals
     * that of any listed item is collected and then removed from list1 before the rest are
     * appended. For example, listed ids [1,2] plus a page [2,3] leave [1,2,3]. A null page is
     * ignored. Repeats within the page itself are kept.
     */
    public void onList(List<HaoDanKuDataBean> list1) {
        if (list1 != null) {
            List<HaoDanKuDataBean> newList = new ArrayList<>();
            for (HaoDanKuDataBean hdkList : list1) {
                for (HaoDanKuDataBean tempList : list) {
                    if (hdkList.getItemid().equals(tempList.getItemid())) {
                        newList.add(hdkList);
                    }
                }
            }
            // The collected entries are the very objects taken from list1, so removeAll finds and
            // removes them.
            list1.removeAll(newList);
            list.addAll(list1);
            adapter.notifyDataSetChanged();
        }
    }
}
