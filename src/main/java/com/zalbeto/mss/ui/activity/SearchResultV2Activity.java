/*
 * Shows search results for one keyword in three tabbed fragments held in a ViewPager, and offers
 * an edit box that suggests words while the user types. The keyword arrives in the "title" extra,
 * is shown in tvSearch, and the tab chosen by the "index" extra loads it after a delay. Selecting
 * a tab loads that fragment with the shown keyword. Submitting from the keyboard, from tvSearch2
 * or by picking a suggestion copies the keyword into tvSearch and refreshes all three fragments.
 * Typing posts a debounced message to handler, which calls searchHttp to fill lsList; index,
 * isFocus and lsList are the state these paths share.
 */
package com.zalbeto.mss.ui.activity;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.mvp.bean.LianXiangCiBean;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.adapter.SearchLianxiangAdapter;
import com.zalbeto.mss.ui.fragment.SearchResultJDFragment;
import com.zalbeto.mss.ui.fragment.SearchResultPDDFragment;
import com.zalbeto.mss.ui.fragment.SearchResultTBFragment;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultV2Activity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvSearch;
    private TextView tvSearch2;

    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private View llContent;
    private LinearLayout llBar;
    private LinearLayout llSearch;

    private LinearLayout llTvSearch;
    private EditText etSearch;
    private ImageView ivSearchClose;
    private ImageView ivDelete;
    private ImageView ivFilter;
    private RecyclerView recyclerView;
    private SearchLianxiangAdapter lsAdapter;
    private List<String> lsList;

    private List<String> titles;
    private List<Fragment> fragments;
    private SearchResultTBFragment tbFragment;
    private SearchResultJDFragment jdFragment;
    private SearchResultPDDFragment pddFragment;
    /**
     * Position of the current tab. It is set from the intent, then updated on each page selection,
     * and read by the delayed first load; 0, 1 and 2 choose tbFragment, jdFragment and
     * pddFragment, the order of the fragments list.
     */
    private int index;
    /**
     * Mirrors the focus of etSearch. searchHttp checks it so that a suggestion reply changes views
     * only while the box has focus.
     */
    private boolean isFocus;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_result_v2;
    }

    @Override
    protected void onInitView() {
        initViews();

        // Titles and fragments are given to the adapter together, and positions 0 to 2 are also
        // what onPageSelected and the delayed load use to choose a fragment.
        titles = new ArrayList<>();
        titles.add("淘宝");
        titles.add("京东");
        titles.add("拼多多");

        tbFragment = new SearchResultTBFragment();
        jdFragment = new SearchResultJDFragment();
        pddFragment = new SearchResultPDDFragment();
        fragments = new ArrayList<>();
        fragments.add(tbFragment);
        fragments.add(jdFragment);
        fragments.add(pddFragment);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        xTabLayout.setupWithViewPager(viewPager);

        // With no "index" extra the first tab is used.
        index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        // A limit equal to the page count keeps all three fragments alive, so onRefresh can reach
        // each of them and a swipe does not recreate one.
        viewPager.setOffscreenPageLimit(fragments.size());

        // The listener is added after setCurrentItem, so the initial selection does not reach it;
        // the delayed task below does the first load instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection passes the keyword shown at that moment to the chosen fragment,
                // then asks it to load.
                index = position;
                if (index == 0) {
                    tbFragment.setText(tvSearch.getText().toString());
                    tbFragment.firstLoad();
                } else if (index == 1) {
                    jdFragment.setText(tvSearch.getText().toString());
                    jdFragment.firstLoad();
                } else if (index == 2) {
                    pddFragment.setText(tvSearch.getText().toString());
                    pddFragment.firstLoad();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvSearch.setText(getIntent().getStringExtra("title"));
        //延迟搜索，火速加载！！！
        TaskScheduler.getInstance().runDelayed(500L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                if (index == 0) {
                    tbFragment.setText(tvSearch.getText().toString());
                    tbFragment.firstLoad();
                } else if (index == 1) {
                    jdFragment.setText(tvSearch.getText().toString());
                    jdFragment.firstLoad();
                } else if (index == 2) {
                    pddFragment.setText(tvSearch.getText().toString());
                    pddFragment.firstLoad();
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher, which posts message 1; with empty
                // text the handler then shows llContent and hides the suggestions.
                etSearch.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // With empty text the keyboard hides and nothing else changes. Otherwise the
                    // edit box is swapped for the llTvSearch label, suggestions are hidden,
                    // results are shown and all three fragments refresh.
                    if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {
                        tvSearch.setText(etSearch.getText().toString());
                        etSearch.setVisibility(View.GONE);
                        findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        onRefresh();
                    }
                }
                return false;
            }
        });
        // Runs the same submit steps as the keyboard search action.
        tvSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (PelraniaUtils.isNoEmpty(etSearch.getText().toString())) {
                    tvSearch.setText(etSearch.getText().toString());
                    etSearch.setVisibility(View.GONE);
                    findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.VISIBLE);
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
                // Debounce: each change drops any pending message 1 and posts a new one 200 ms
                // out. Typing three letters 100 ms apart sends one request, 200 ms after the last
                // letter.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 200);
                // Non-empty text shows the delete icon and tvSearch2 in place of the filter icon;
                // empty text reverses both.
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
                // Losing focus hides the suggestion list and the delete icon, but llContent
                // visibility is left as it is.
                if (!hasFocus) {
                    recyclerView.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Passes the shown keyword (tvSearch) to all three fragments, so every tab refreshes with
     * the same keyword.
     */
    private void onRefresh() {
        jdFragment.onRefresh(tvSearch.getText().toString());
        tbFragment.onRefresh(tvSearch.getText().toString());
        pddFragment.onRefresh(tvSearch.getText().toString());
    }

    private void initViews() {
        llContent = findViewById(R.id.llContent);
        ivBack = findViewById(R.id.ivBack);
        tvSearch = findViewById(R.id.tvSearch);
        ivSearchClose = findViewById(R.id.ivSearchClose);
        llTvSearch = findViewById(R.id.llTvSearch);
        etSearch = findViewById(R.id.etSearch);
        ivDelete = findViewById(R.id.ivDelete);
        llSearch = findViewById(R.id.llSearch);
        tvSearch2 = findViewById(R.id.tvSearch2);
        ivFilter = findViewById(R.id.ivFilter);
        llBar = findViewById(R.id.llBar);
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);

        recyclerView = findViewById(R.id.recyclerView);
        // The suggestion list. lsList is the adapter's data and is refilled by searchHttp.
        XRecyclerViewHelper.init().setLinearLayout(this, recyclerView);
        lsList = new ArrayList<>();
        lsAdapter = new SearchLianxiangAdapter(this, R.layout.item_search_lianxiang, lsList);
        recyclerView.setAdapter(lsAdapter);
        lsAdapter.setListener(new ItemListener() {
            @Override
            public void onListener(int type, int position) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The picked suggestion becomes the keyword. Clearing etSearch afterwards still
                // fires the watcher, which restores the filter icon and posts an empty-text
                // message that shows llContent.
                if (PelraniaUtils.isNoEmpty(lsList.get(type))) {
                    tvSearch.setText(lsList.get(type));
                    etSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    findViewById(R.id.llTvSearch).setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.VISIBLE);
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
                // Opens the editor prefilled with the current keyword and the cursor at its end.
                // The setText also posts message 1, so suggestions for that keyword are fetched.
                findViewById(R.id.llTvSearch).setVisibility(View.GONE);
                etSearch.setText(tvSearch.getText().toString());
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setSelection(etSearch.getText().toString().length());
                showSoftInputFromWindow(etSearch);
            }
        });
        // Opens the editor empty, so the handler shows results rather than suggestions.
        ivSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.llTvSearch).setVisibility(View.GONE);
                etSearch.setText("");
                etSearch.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(etSearch);
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fragments toggle their layout, but only the boolean from tbFragment
                // chooses the icon; the other two return values are not read.
                jdFragment.setVAndH();
                pddFragment.setVAndH();
                if (tbFragment.setVAndH()) {
                    ivFilter.setImageResource(R.drawable.ic_suoluetu);
                } else {
                    ivFilter.setImageResource(R.drawable.ic_list);
                }
            }
        });
    }

    /**
     * Focusing the box fires its focus listener, which sets isFocus true; searchHttp needs that
     * before it shows suggestions. tvSearch2 then replaces the filter icon.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
        tvSearch2.setVisibility(View.VISIBLE);
        ivFilter.setVisibility(View.GONE);
    }

    /**
     * 联想词 淘宝
     */
    public void searchHttp() {
        // The query uses the edit-box text at send time. Results replace lsList.
        HeaderApiClient.getApi("https://suggest.taobao.com/").getSuggestWords("etao", "utf-8", etSearch.getText().toString()).enqueue(new Callback<LianXiangCiBean>() {
            @Override
            public void onResponse(Call<LianXiangCiBean> call, Response<LianXiangCiBean> response) {
                // Only status 200 is handled. Other codes and onFailure leave lsList and the views
                // as they are.
                if (response.code() == 200) {
                    Logger.e("res:" + response.body().toString());
                    if (response.body() != null) {
                        // The list is replaced, not appended to. Each inner list gives its first
                        // element as a word, and empty ones are skipped: [["a","x"],["","y"]]
                        // yields ["a"].
                        lsList.clear();
                        for (List<String> bean : response.body().getResult()) {
                            if (!TextUtils.isEmpty(bean.get(0)))
                                lsList.add(bean.get(0));
                        }
                        if (lsList.size() > 0) {
                            // While focus is held, the suggestions replace the results view;
                            // otherwise no view changes.
                            if (isFocus) {
                                lsAdapter.notifyDataSetChanged();
                                llContent.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // No words came back, so results are shown and the suggestion list
                            // hidden.
                            llContent.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LianXiangCiBean> call, Throwable throwable) {
            }
        });
    }

    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The text is read when the message is delivered, not when it was posted, so the
                // request uses the latest input.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    searchHttp();
                } else {
                    llContent.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Drops a pending message 1 so no suggestion request starts after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1 is passed on to this screen's caller and the screen
        // closes. Other results only reach the base class.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
