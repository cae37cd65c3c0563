/*
 * Forwards a search request: onInitView copies the type extra, and the title too when type is 1,
 * into an intent for SearchV2Activity, starts it and finishes this screen. Its other members
 * describe a search page with history and live suggestions. onResume rebuilds history chips from
 * HistoryCacheSvc, sorted newest first, and search opens results and records the term. searchHttp
 * fills the suggestion list from a remote suggestion endpoint when the handler receives message 1
 * and the text is non-empty. Both the suggestion rows and the history chips feed search.
 */
package com.zalbeto.mss.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.mvp.bean.LianXiangCiBean;
import com.dalmenex.network.Constants;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.SearchLianxiangAdapter;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvCancel;
    private EditText etSearch;
    private ImageView ivDelete;
    private TextView tvHistoryHint;
    private ImageView ivClear;
    private RelativeLayout arlHistory;
    private FlowLayout flowLayout;
    private RecyclerView recyclerView;
    private LinearLayout bar;
    private ProgressActivity progressActivity;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    private int type;

    @Override
    protected void onInitView() {
        // A missing type extra reads as 0, and in that case no title is forwarded.
        type = getIntent().getIntExtra("type", 0);
        Intent intent = new Intent(this, SearchV2Activity.class);
        intent.putExtra("type", type);
        if (type == 1)
            intent.putExtra("title", getIntent().getStringExtra("title"));
        startActivity(intent);
        // finish runs right after startActivity, so this screen leaves the back stack and pressing
        // back skips it.
        finish();
    }

    private void initViews() {
        ivBack = findViewById(R.id.ivBack);
        tvCancel = findViewById(R.id.tvCancel);
        etSearch = findViewById(R.id.etSearch);
        ivDelete = findViewById(R.id.ivDelete);
        tvHistoryHint = findViewById(R.id.tvHistoryHint);
        ivClear = findViewById(R.id.ivClear);
        arlHistory = findViewById(R.id.arlHistory);
        flowLayout = findViewById(R.id.flowLayout);
        bar = findViewById(R.id.bar);
        progressActivity = findViewById(R.id.progressActivity);
        recyclerView = findViewById(R.id.recyclerView);

        // The suggestion list created here is shared by reference with the adapter, so searchHttp
        // adds to it in place and only needs notifyDataSetChanged.
        XRecyclerViewHelper.init().setLinearLayout(this, recyclerView);
        list = new ArrayList<>();
        adapter = new SearchLianxiangAdapter(this, R.layout.item_search_lianxiang, list);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ItemListener() {
            @Override
            public void onListener(int position, int rlView) {
                // Uses the tapped row's suggestion text as the query.
                search(list.get(position));
            }
        });
    }

    /**
     * Results open first, and history is recorded afterwards. The first stored entry whose name
     * equals the query gets its time refreshed and no new entry is added. Otherwise a new type-0
     * entry is saved and placed at the front.
     */
    public void search(String name) {
        intent2Activity(SearchResultActivity.class, name);
        if (historyAPIList.size() > 0) {
            for (HistoryAPI api : historyAPIList) {
                // Names are compared exactly with equals. An updated entry keeps its place in the
                // in-memory list, and its new time only moves it up at the next onResume sort.
                if (api.getName().equals(name)) {
                    api.setTime(System.currentTimeMillis());
                    HistoryCacheSvc.createOrUpdate(api);
                    return;
                }
            }
        }
        HistoryAPI api = new HistoryAPI();
        api.setName(name);
        api.setTime(System.currentTimeMillis());
        api.setType(0);
        HistoryCacheSvc.createOrUpdate(api);
        // New entries go to index 0, matching the newest-first order that sortHistory produces.
        historyAPIList.add(0, api);
    }

    private List<HistoryAPI> historyAPIList;
    /**
     * Only what 1 is handled. Non-empty text fetches suggestions, while empty text hides the
     * suggestion list and shows the history and its progress container again. Other what values
     * are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    searchHttp();
                } else {
                    arlHistory.setVisibility(View.VISIBLE);
                    progressActivity.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A null list skips reloading entirely and shows the empty state.
        if (historyAPIList != null) {
            historyAPIList.clear();
            flowLayout.removeAllViews();
            // Reloads only type-0 entries, which is the type search writes.
            historyAPIList = HistoryCacheSvc.getAllListType(0);
            if (historyAPIList != null) {
                if (historyAPIList.size() > 0) {
                    progressActivity.showContent();
                    // Sorting happens before the chips are built, so the chips appear newest
                    // first.
                    sortHistory();
                    for (final HistoryAPI api : historyAPIList) {
                        final TextView textView = new TextView(this);
                        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15), getResources().getDimensionPixelSize(R.dimen.dp_10),
                                getResources().getDimensionPixelSize(R.dimen.dp_15), getResources().getDimensionPixelSize(R.dimen.dp_10));
                        textView.setTextSize(15);
                        textView.setBackgroundResource(R.drawable.sp_history);
                        textView.setText(api.getName());
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The chip's own text, which is the entry's name, becomes the
                                // query, and search then refreshes that entry's time.
                                search(textView.getText().toString());
                            }
                        });
                        flowLayout.addView(textView);
                    }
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

    public void onEmpty() {
        // Empty state built from an image, the shared no-data messages and a no-history title.
        progressActivity.showEmpty(ContextCompat.getDrawable(this, R.mipmap.bg_biaoqing),
                Constants.noDataMessage,
                Constants.tryOtherConditionsMessage);
        progressActivity.setTitle("抱歉，暂无历史搜索");
        progressActivity.showEmptyState();
    }

    private void sortHistory() {
        // Newest first.
        Collections.sort(historyAPIList, new Comparator<HistoryAPI>() {
            @Override
            public int compare(HistoryAPI s1, HistoryAPI s2) {
                Date date1 = new Date(s1.getTime());
                Date date2 = new Date(s2.getTime());
                // The swapped arguments give descending order: for times 200 and 100 this compares
                // 100 against 200, a negative result, so the entry at 200 sorts first.
                return date2.compareTo(date1);
            }
        });
    }

    private SearchLianxiangAdapter adapter;
    private List<String> list;

    public void searchHttp() {
        // Sends the current text with fixed source and encoding parameters. The call runs
        // asynchronously, and results arrive in onResponse.
        HeaderApiClient.getApi("https://suggest.taobao.com/").getSuggestWords("etao", "utf-8", etSearch.getText().toString())
                .enqueue(new Callback<LianXiangCiBean>() {
                    @Override
                    public void onResponse(Call<LianXiangCiBean> call, Response<LianXiangCiBean> response) {
                        // Only a 200 response with a body is used; other responses, and onFailure,
                        // leave the screen as it was.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                Logger.e("res:" + response.body().toString());
                                // Each result row is a list whose first element is the suggestion
                                // text. Rows with an empty first element are skipped, and the rest
                                // are appended to the shared list.
                                for (final List list : response.body().getResult()) {
                                    if (!TextUtils.isEmpty((CharSequence) list.get(0))) {
                                        SearchActivity.this.list.add((String) list.get(0));
                                    }
                                }
                                // Any suggestion swaps the history for the suggestion list; with
                                // none, the history stays visible.
                                if (SearchActivity.this.list.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                    arlHistory.setVisibility(View.GONE);
                                    progressActivity.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    arlHistory.setVisibility(View.VISIBLE);
                                    progressActivity.setVisibility(View.VISIBLE);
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
     * Makes the field focusable, focuses it and sets the window's soft input mode to always
     * visible, so the keyboard shows with that field. It is static so callers can pass any
     * activity and field.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
