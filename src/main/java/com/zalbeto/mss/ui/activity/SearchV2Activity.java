/*
 * Runs a search screen where typing fills a suggestion list from a remote suggest service, and
 * submitting a term opens a result screen and records the term in local history. Each text change
 * clears the suggestions and restarts a 200 ms delayed message on the handler, which then calls
 * searchHttp; its callback fills the shared list that the suggestion adapter shows. Submitting by
 * the text view, the keyboard search key or tapping a suggestion all go through search, which
 * passes the selected tab index. The launch extra type decides whether the field is prefilled and
 * whether the tabs are built.
 */
package com.zalbeto.mss.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrania.myutils.Logger;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.LianXiangCiBean;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.adapter.SearchLianxiangAdapter;
import com.zalbeto.mss.ui.fragment.SearchJDFragment;
import com.zalbeto.mss.ui.fragment.SearchPDDFragment;
import com.zalbeto.mss.ui.fragment.SearchTBFragment;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchV2Activity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvCancel;
    private EditText etSearch;
    private ImageView ivDelete;
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    /**
     * Tab index passed to the result screen; it starts from the launch extra index and follows
     * each page selection.
     */
    private int position;

    /**
     * Launch mode from the extra type: 1 prefills the field and skips tabs and keyboard, 2
     * prefills and continues, any other value does neither.
     */
    private int type;
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Shown when there are no suggestions; the suggestion RecyclerView is shown instead when the
     * list has entries, so one of the two is visible at a time.
     */
    private LinearLayout ll_content;
    private RecyclerView recyclerView;
    private SearchLianxiangAdapter adapter;
    /**
     * Backing list of the suggestion adapter; the text watcher clears it and the network callback
     * appends to it, so both must run on the main thread.
     */
    private List<String> list;
    private LinearLayout bar;
    private List<HistoryAPI> historyAPIList;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_v2;
    }

    @Override
    protected void onInitView() {
        initViews();

        // Read before the listeners are attached.
        type = getIntent().getIntExtra("type", 0);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        {
            historyAPIList = new ArrayList<>();
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearch.setText("");
                    ivDelete.setVisibility(View.GONE);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //屏蔽快速点击
                    if (PelraniaUtils.isFastClick()) {
                        return;
                    }
                    // Any non-empty text is searched as typed, without trimming; empty input only
                    // shows a hint.
                    if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {
                        search(etSearch.getText().toString());
                    } else {
                        ToastUtils.showHint("搜索内容不能为空");
                    }
                }
            });
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Debounce: typing three letters within 200 ms each removes the pending
                    // message twice, so one lookup runs 200 ms after the last letter.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 200);
                    if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {
                        ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        ivDelete.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Other editor actions are ignored.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 先隐藏键盘
                        ((InputMethodManager) SearchV2Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SearchV2Activity.this
                                .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // Here the text is trimmed before searching, so the history entry holds
                        // the trimmed term.
                        if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {
                            search(etSearch.getText().toString().trim());
                        }
                    }
                    // Returning false leaves the event unconsumed, so default editor handling
                    // still runs.
                    return false;
                }
            });
        }
        // The listeners are already attached, so this setText also schedules a suggestion lookup
        // through the text watcher.
        if (type == 1) {
            etSearch.setText(getIntent().getStringExtra("title"));
            // In this mode no tabs or fragments are created and position stays 0, so a search
            // passes index 0.
            return;
        } else if (type == 2) {

            etSearch.setText(getIntent().getStringExtra("title"));
        }
        showSoftInputFromWindow(this, etSearch);

        titles = new ArrayList<>();
        titles.add("淘宝");
        titles.add("京东");
        titles.add("拼多多");
        fragments = new ArrayList<>();
        fragments.add(new SearchTBFragment());
        fragments.add(new SearchJDFragment());
        fragments.add(new SearchPDDFragment());
        // Local variable that shadows the suggestion adapter field; the field is untouched.
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        xTabLayout.setupWithViewPager(viewPager);
        // The same extra sets both the shown page and position, since setting the current item
        // here happens before the page listener is added.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        position = getIntent().getIntExtra("index", 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvCancel = findViewById(R.id.tvCancel);
        etSearch = findViewById(R.id.etSearch);
        ivDelete = findViewById(R.id.ivDelete);
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
        ll_content = findViewById(R.id.ll_content);
        recyclerView = findViewById(R.id.recyclerView);
        // The suggestion list uses a linear layout; the adapter shares the list field, so later
        // changes only need notifyDataSetChanged.
        XRecyclerViewHelper.init().setLinearLayout(this, recyclerView);
        list = new ArrayList<>();
        adapter = new SearchLianxiangAdapter(this, R.layout.item_search_lianxiang, list);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ItemListener() {
            @Override
            public void onListener(int index, int p) {
                // index is a position in the list, so the tapped suggestion text is searched
                // directly.
                search(list.get(index));
            }
        });
    }

    /**
     * Opens the result screen first, then saves history: an existing type 0 entry with the same
     * name only gets a new timestamp, otherwise a new entry is created.
     */
    public void search(String text) {
        intent2ActivityReturn(SearchResultV2Activity.class, text, position, 1);
        // Reloads type 0 history on every search, replacing the earlier list; a null or empty
        // result falls through to creating an entry.
        historyAPIList = HistoryCacheSvc.getAllListType(0);
        if (historyAPIList != null && historyAPIList.size() > 0) {
            for (HistoryAPI historyAPI : historyAPIList) {
                // A stored entry counts as a match when its name equals the text. Only the first
                // match is updated.
                if (historyAPI.getName().equals(text)) {
                    historyAPI.setTime(System.currentTimeMillis());
                    HistoryCacheSvc.createOrUpdate(historyAPI);
                    return;
                }
            }
        }
        // Reached only when no stored name matched, so each term is stored once per type.
        HistoryAPI historyAPI = new HistoryAPI();
        historyAPI.setName(text);
        historyAPI.setTime(System.currentTimeMillis());
        historyAPI.setType(0);
        HistoryCacheSvc.createOrUpdate(historyAPI);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Latest suggestion request, kept so a newer lookup can cancel it.
     */
    private Call<LianXiangCiBean> suggestCall;

    public void searchHttp() {
        // Cancelling the previous call keeps an older, slower response from appending suggestions
        // for stale text.
        if (suggestCall != null) {
            suggestCall.cancel();
        }
        // The query is the text at the moment the delayed message fires, not when the key was
        // pressed.
        suggestCall = HeaderApiClient.getApi("https://suggest.taobao.com/").getSuggestWords("etao", "utf-8", etSearch.getText().toString());
        suggestCall.enqueue(new Callback<LianXiangCiBean>() {
            @Override
            public void onResponse(Call<LianXiangCiBean> call, Response<LianXiangCiBean> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        Logger.e("res:" + response.body().toString());
                        // Each result entry is a list whose first element is the suggestion text;
                        // entries with an empty first element are skipped.
                        for (List<String> list1 : response.body().getResult()) {
                            if (!TextUtils.isEmpty(list1.get(0))) {
                                list.add(list1.get(0));
                            }
                        }
                        // The list is not cleared here; it relies on the text watcher having
                        // cleared it before this request was scheduled.
                        if (list.size() > 0) {
                            adapter.notifyDataSetChanged();
                            ll_content.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            ll_content.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // On failure, including cancellation, the list and visibility stay as they were.
            @Override
            public void onFailure(Call<LianXiangCiBean> call, Throwable t) {

            }
        });
    }

    /**
     * Handles only what 1, the debounced lookup posted by the text watcher.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    searchHttp();
                } else {
                    // Empty text shows the default content and hides the suggestions without a
                    // network request.
                    ll_content.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 显示键盘的方法
     */
    public static void showSoftInputFromWindow(Activity activity, EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // ALWAYS_VISIBLE asks for the keyboard to appear when the window gets focus, after focus
        // moves to the field above.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen started with request code 1 returns RESULT_OK, this screen passes
        // RESULT_OK on to its own caller and closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
