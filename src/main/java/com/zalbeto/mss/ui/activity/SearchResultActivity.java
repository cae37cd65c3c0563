/*
 * Drives a goods search screen: a query bar with debounced suggestion lookups, sort tabs, a coupon
 * filter, and a paged result list that can switch between list and grid layouts. onInitView, the
 * setup hook, only opens SearchResultHDKActivity with the launching "title" extra and finishes. In
 * the listeners set up by initViews, typing in etSearch posts a delayed message to handler, which
 * calls searchHttp to fill lsList. Picking a suggestion or submitting copies the text into
 * tvSearch and calls onRefresh. onRefresh and onLoadMore set PAGE and call initData, and the
 * presenter's reply comes back through onList, onEmpty, onError, onNoMore and the loading
 * callbacks, with sort and is_coupon as shared request state.
 */
package com.zalbeto.mss.ui.activity;

import android.annotation.SuppressLint;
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
import com.dalmenex.mvp.contract.GoodsSearchContract;
import com.dalmenex.mvp.presenter.GoodsPresenter3;
import com.dalmenex.network.Constants;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.SearchLianxiangAdapter;
import com.zalbeto.mss.ui.adapter.SearchResultAdapter;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener,
        GoodsSearchContract.GoodsSearchView, XRecyclerView.LoadingListener {
    /**
     * Used by initData to request one page of goods for the current query and filters.
     */
    private GoodsPresenter3 searchPresenter;

    private XRecyclerView xRecyclerView;
    private ProgressActivity progressActivity;

    //全局变量
    private ImageView ivBack;
    private ImageView ivSearchClose;//关闭搜索控件
    private LinearLayout llSearch;//搜索栏
    private TextView tvSearch;//搜索内容
    private TextView tvSearch2;//搜索内容
    private EditText etSearch;//搜索内容
    private ImageView ivFilter;//布局切换
    private LinearLayout llBar;//操作栏

    private CheckBox cbTicket;
    private TextView tvSalesNumber;//销量
    private ImageView ivSalesNumber;
    private TextView tvRecommend;//综合
    private ImageView ivRecommend;
    private TextView tvPrice;//价格
    private ImageView ivPriceUp;
    private ImageView ivPriceDown;
    private RecyclerView recyclerView;//联想
    private SearchLianxiangAdapter lsAdapter;
    /**
     * Suggestion strings bound to lsAdapter; searchHttp clears and refills this same list
     * instance, so only a notify is needed to redraw.
     */
    private List<String> lsList;
    private ImageView ivDelete;
    /**
     * Mirrors etSearch focus; searchHttp shows suggestions only while this is true, so a reply
     * arriving after focus is lost stays hidden.
     */
    private boolean isFocus;

    private SearchResultAdapter adapter;
    /**
     * Results accumulated across pages; onRefresh empties it and onList appends only goods whose
     * id is not already held.
     */
    private List<GoodsDataBean> list;
    /**
     * True after an odd number of consecutive price taps, so the next tap sends sort 5 instead of
     * 4; tapping sales or recommend resets it to false.
     */
    private boolean isPrice;//默认是不是价格升序

    //参数
    private String sort = "0";
    private String is_tmall = "0";//仅搜索天猫
    /**
     * 1 while cbTicket is checked and 0 otherwise; initData sends it as the string "0" or "1".
     */
    private Integer is_coupon = 0;//是否有券:
    private long itemClickTime = -1L;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onInitView() {

        // Opens SearchResultHDKActivity with the "title" string from the launching intent, then
        // closes this screen at once.
        intent2Activity(SearchResultHDKActivity.class, getIntent().getStringExtra("title"));

        finish();

    }

    private void initData() {
        // Leaves editing mode on screen before requesting: the search button is hidden and the
        // layout toggle shown again.
        tvSearch2.setVisibility(View.GONE);
        ivFilter.setVisibility(View.VISIBLE);
        // The query is the trimmed tvSearch text, not etSearch; PAGE is passed both as a number
        // and as a string.
        searchPresenter.requestGoodsDataList(tvSearch.getText().toString().trim(), SIZE, PAGE, PAGE + ""
                , sort, is_tmall, is_coupon + "");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //初始化控件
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
        tvRecommend = findViewById(R.id.tvRecommend);
        tvPrice = findViewById(R.id.tvPrice);
        ivPriceUp = findViewById(R.id.ivPriceUp);
        ivPriceDown = findViewById(R.id.ivPriceDown);
        ivRecommend = findViewById(R.id.ivRecommend);
        recyclerView = findViewById(R.id.recyclerView);//联想搜索
        ivDelete = findViewById(R.id.ivDelete);

        // Suggestions use a linear layout, and lsAdapter is tied to lsList so later refills only
        // need notifyDataSetChanged.
        XRecyclerViewHelper.init().setLinearLayout(SearchResultActivity.this, recyclerView);
        lsList = new ArrayList<>();
        lsAdapter = new SearchLianxiangAdapter(SearchResultActivity.this, R.layout.item_search_lianxiang, lsList);
        recyclerView.setAdapter(lsAdapter);
        lsAdapter.setListener(new ItemListener() {
            @Override
            public void onListener(int position, int type) {
                InputMethodManager imm = (InputMethodManager) SearchResultActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //确认搜索栏不为空的时候才去使用,搜索比较有意义
                if (PelraniaUtils.isNoEmpty(lsList.get(position))) {

                    // Commits the picked suggestion as the query. Clearing etSearch fires the
                    // TextWatcher, whose delayed message then finds empty text and keeps llC
                    // visible with the suggestion list hidden.
                    tvSearch.setText(lsList.get(position));
                    etSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);

                    findViewById(R.id.llC).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    //载入数据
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
                // Swaps the query label for the editor, seeded with the current query; that
                // setText also triggers a suggestion lookup 200 ms later through the TextWatcher.
                findViewById(R.id.llTvSearch).setVisibility(View.GONE);
                etSearch.setText(tvSearch.getText().toString());
                etSearch.setVisibility(View.VISIBLE);

                // Puts the caret after the last character so typing continues the existing query.
                etSearch.setSelection(etSearch.getText().toString().length());
                showSoftInputFromWindow(etSearch);


            }
        });
        ivSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like tapping the bar but starting from empty text, so the handler shows llC
                // instead of fetching suggestions.
                findViewById(R.id.llTvSearch).setVisibility(View.GONE);
                etSearch.setText("");
                etSearch.setVisibility(View.VISIBLE);

                showSoftInputFromWindow(etSearch);
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter.isList() selects the current mode; each tap flips the adapter flag, the
                // icon and the layout manager together.
                if (adapter.isList()) {
                    adapter.setList(false);
                    ivFilter.setImageResource(R.drawable.ic_suoluetu);
                    XRecyclerViewHelper.init().setGridLayout(SearchResultActivity.this, xRecyclerView);
                    // Grid mode gets 8 dp padding at top and right; list mode clears all padding.
                    xRecyclerView.setPadding(0, DimenUtils.dp2px(SearchResultActivity.this, 8.0F), DimenUtils.dp2px(SearchResultActivity.this, 8.0F), 0);
                } else {
                    adapter.setList(true);
                    ivFilter.setImageResource(R.drawable.ic_list);
                    XRecyclerViewHelper.init().setLinearLayout(SearchResultActivity.this, xRecyclerView);
                    xRecyclerView.setPadding(0, 0, 0, 0);
                }
                // Rebinds every item so rows take the layout matching the new setList value.
                adapter.notifyDataSetChanged();

            }
        });
        cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the coupon box reloads from page 0 with the new flag.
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
                etSearch.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        //软盘的搜索键
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; empty input hides the keyboard but
                // starts no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) SearchResultActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //确认搜索栏不为空的时候才去使用,搜索比较有意义
                    if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {

                        // Unlike the suggestion path, etSearch keeps its text here and is only
                        // hidden.
                        tvSearch.setText(etSearch.getText().toString());
                        etSearch.setVisibility(View.GONE);
                        findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);

                        findViewById(R.id.llC).setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        //载入数据
                        onRefresh();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // 点击搜索
        tvSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the keyboard search action, for the on-screen search button.
                InputMethodManager imm = (InputMethodManager) SearchResultActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //确认搜索栏不为空的时候才去使用,搜索比较有意义
                if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {

                    tvSearch.setText(etSearch.getText().toString());
                    etSearch.setVisibility(View.GONE);
                    findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);

                    findViewById(R.id.llC).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    //载入数据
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
                //每次字符串改变的时候，会调用这里，做在改变之前先把handler里未执行的任务删除掉
                //注意：要删掉上一次设置的任务这里必须要一个常量，确保两次传进去的参数是相同的，才能将上次的删除掉
                handler.removeMessages(1);
                //延时200ms 重新post一个任务。这样，如果200ms内在输入新的字符串，上一个任务就会被删除，
                //200ms后只有最后一次的任务会被执行。
                handler.sendEmptyMessageDelayed(1, 200);
                // Non-empty text swaps the layout toggle for the delete icon and search button;
                // empty text restores the toggle.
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

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("焦点：" + hasFocus);
                isFocus = hasFocus;
                // Losing focus always hides suggestions and the delete icon; gaining focus shows
                // nothing until a lookup returns.
                if (!hasFocus) {
                    recyclerView.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
        // The three sort tabs share this activity's onClick.
        findViewById(R.id.llSalesNumber).setOnClickListener(this);
        findViewById(R.id.llPrice).setOnClickListener(this);
        findViewById(R.id.llRecommend).setOnClickListener(this);

        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No scroll state triggers any action; every state returns immediately.
                switch (newState) {
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears shown results at once and re-enables load-more, which onNoMore may have switched
        // off for the previous query.
        list.clear();
        adapter.notifyDataSetChanged();
        xRecyclerView.setLoadingMoreEnabled(true);
        progressActivity.b();

        // 将搜索记录保存到本地数据库
        HistoryAPI historyAPI = new HistoryAPI();
        // Records the trimmed query with the current time and type 0 on every refresh, including
        // ones caused by sort, coupon or retry taps.
        historyAPI.setName(tvSearch.getText().toString().trim());
        historyAPI.setTime(System.currentTimeMillis());
        historyAPI.setType(0);
        HistoryCacheSvc.createOrUpdate(historyAPI);

        // The page reset and request run only after the inherited refreshTime delay.
        TaskScheduler.getInstance().schedule(refreshTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // PAGE restarts at 0, so the first request of a new search is page 0.
                PAGE = 0;
                initData();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // After loadTime, advances PAGE and requests the next page with the same query, sort and
        // coupon settings; onList appends the results.
        TaskScheduler.getInstance().schedule(loadTime, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                PAGE++;
                initData();
            }
        });
    }

    @Override
    public void onList(List<GoodsDataBean> list) {
        // A null reply changes nothing. Otherwise goods whose id equals one already held are
        // dropped and the rest appended: incoming ids A, B, C against held ids B, D add only A and
        // C. The check compares every pair, so its cost grows with the product of both sizes.
        if (list != null) {
            List<GoodsDataBean> tempList = new ArrayList<>();
            for (GoodsDataBean res0 : list) {
                for (GoodsDataBean res1 : this.list) {
                    if (res0.getGoods_id().equals(res1.getGoods_id())) {
                        tempList.add(res0);
                    }
                }
            }

            // Removes duplicates from the incoming list, not from this.list, so rows already shown
            // keep their positions.
            list.removeAll(tempList);
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmpty() {
        // Passes the placeholder drawable and the no-data message pair to progressActivity.
        progressActivity.a(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    @Override
    public void onError() {
        // The retry listener calls onRefresh, so a retry restarts at page 0 and stores the query
        // in history again.
        progressActivity.a(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void onNoMore() {
        // Marks the list as having no more pages; onRefresh turns loading more back on for the
        // next search.
        xRecyclerView.setNoMore(true);
    }

    @Override
    public void onSuccess(int code) {
        progressActivity.a();
    }

    @Override
    public void onFailure(int code) {
    }

    @Override
    public void showLoading() {
        progressActivity.b();
    }

    @Override
    public void hideLoading() {
        // Both are ended because this one callback follows a refresh as well as a load-more
        // request.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab colours itself with base_ff3b30, greys the other two, sets its sort code and
        // reloads from page 0.
        if (id == R.id.llSalesNumber) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.base_ff3b30));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia);

            // Resetting isPrice makes a later price tap start again at sort 4.
            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            tvRecommend.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            sort = "2";
            onRefresh();
        } else if (id == R.id.llRecommend) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.title_15sp_333));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            isPrice = false;
            tvPrice.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.title_15sp_333));
            ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
            ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            tvRecommend.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.base_ff3b30));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia);

            sort = "0";
            onRefresh();

        } else if (id == R.id.llPrice) {
            tvSalesNumber.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.title_15sp_333));
            ivSalesNumber.setImageResource(R.drawable.ic_jiaobiao_xia_off);

            tvPrice.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.base_ff3b30));
            // Price alternates: the first tap, or the first after another tab, sends 4 with the up
            // arrow lit; the next sends 5 with the down arrow lit; the third sends 4 again.
            if (!isPrice) {
                isPrice = true;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia_off);

                sort = "4";

            } else {
                isPrice = false;
                ivPriceUp.setImageResource(R.drawable.ic_jiaobiao_shang_off);
                ivPriceDown.setImageResource(R.drawable.ic_jiaobiao_xia);

                sort = "5";

            }

            tvRecommend.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.title_15sp_333));
            ivRecommend.setImageResource(R.drawable.ic_jiaobiao_xia_off);
            onRefresh();

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity, so
     * handleMessage runs there and may touch views. Message 1 is the only one used, matching the
     * code the TextWatcher removes and reposts.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The text is read at delivery, 200 ms after the last edit: empty text hides
                // suggestions, otherwise one lookup is sent for the final text.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    findViewById(R.id.llC).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    //调取接口
                    searchHttp();
                }
            }
        }
    };


    /**
     * 弹出键盘
     */
    public void showSoftInputFromWindow(EditText name) {
        // Focusability is set before requestFocus so the request can take effect; the keyboard is
        // then requested with no flags.
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(name, 0);

        // While editing, the search button replaces the layout toggle; initData swaps them back
        // when a search runs.
        tvSearch2.setVisibility(View.VISIBLE);
        ivFilter.setVisibility(View.GONE);
    }


    /**
     * 联想词接口
     */
    public void searchHttp() {
        // Requests suggestions for the current etSearch text with the fixed arguments "etao" and
        // "utf-8"; enqueue returns at once, and Retrofit on Android delivers the callback on the
        // main thread, so views may be changed there.
        HeaderApiClient.getApi("https://suggest.taobao.com/").getSuggestWords("etao",
                "utf-8",
                etSearch.getText().toString())
                .enqueue(new retrofit2.Callback<LianXiangCiBean>() {
                    @Override
                    public void onResponse( Call<LianXiangCiBean> call, final Response<LianXiangCiBean> res) {
                        // Only status 200 with a body is handled; other statuses and network
                        // failures leave the current suggestions as they are.
                        if (res.code() == 200) {
                            Logger.e("res:" + res.body());
                            if (res.body() != null) {
                                lsList.clear();
                                // Each result entry is a list whose first element is taken as the
                                // suggestion text; entries with empty text are skipped.
                                for (List bean : res.body().getResult()) {
                                    if (!TextUtils.isEmpty((String) bean.get(0))) {
                                        lsList.add((String) bean.get(0));
                                    }
                                }

                                if (lsList.size() > 0) {
                                    // Suggestions appear only if etSearch still has focus when the
                                    // reply lands; otherwise they stay hidden.
                                    if (isFocus) {
                                        lsAdapter.notifyDataSetChanged();

                                        findViewById(R.id.llC).setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // With no usable suggestion, llC is shown again in place of
                                    // the list, whatever the focus.
                                    findViewById(R.id.llC).setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<LianXiangCiBean> call, Throwable throwable) {
                    }
                });


    }


}
