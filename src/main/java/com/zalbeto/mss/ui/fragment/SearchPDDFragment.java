/*
 * Keeps a history of past searches shown as tappable chips, newest first, and opens results with
 * code 2. Each onResume loads the type 0 entries from HistoryCacheSvc, sorts them by time and adds
 * one TextView per entry to flowLayout. search launches SearchResultV2Activity, then refreshes a
 * matching entry's time or saves and prepends a new entry. onInitView has to run before search or
 * onResume, because it binds the views and creates historyAPIList. Clearing, after confirmation,
 * empties storage, chips and the list together.
 */
package com.zalbeto.mss.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.AlertDialogBuilder;
import com.dalmenex.network.Constants;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.SearchResultV2Activity;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 拼多多历史搜索
 */
public class SearchPDDFragment extends BaseFragment {

    private TextView tvHistoryHint;
    private ImageView ivClear;
    private RelativeLayout arlHistory;
    private FlowLayout flowLayout;
    private ProgressActivity progressActivity;

    /**
     * Starts as an empty list in onInitView and is swapped for the stored list on each onResume;
     * search adds new entries at index 0 so the newest stays first.
     */
    private List<HistoryAPI> historyAPIList;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_tb;
    }

    @Override
    protected void onInitView() {

        initViews(mRootView);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialogBuilder(getActivity()).builder().setMsg("确定清空历史搜索记录吗")
                        .setPositiveButton(SearchPDDFragment.this.getActivity().getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                flowLayout.removeAllViews();
                                // Clears storage, chips and the in-memory list.
                                HistoryCacheSvc.deleteAllList();
                                // The null check covers a tap before onInitView has assigned the
                                // list. Emptying it means a later search saves the term anew
                                // instead of matching an entry that storage no longer holds.
                                if (historyAPIList != null) {
                                    historyAPIList.clear();
                                }
                                onEmpty();
                            }
                        }).setNegativeButton(SearchPDDFragment.this.getActivity().getString(R.string.cancel), null).show();

            }
        });

        historyAPIList = new ArrayList<>();
    }

    private void initViews(View view) {
        tvHistoryHint = view.findViewById(R.id.tvHistoryHint);
        ivClear = view.findViewById(R.id.ivClear);
        arlHistory = view.findViewById(R.id.arlHistory);
        flowLayout = view.findViewById(R.id.flowLayout);
        progressActivity = view.findViewById(R.id.progressActivity);
    }

    public void search(String txt) {

        // The results screen opens before the history is touched, with 2 as the third argument.
        intent2Activity(SearchResultV2Activity.class, txt, 2);

        if (historyAPIList.size() > 0) {
            for (HistoryAPI historyAPI : historyAPIList) {
                // Exact match: the stored entry's time is refreshed, and the first match ends the
                // loop.
                if (historyAPI.getName().equals(txt)) {
                    historyAPI.setTime(System.currentTimeMillis());
                    HistoryCacheSvc.createOrUpdate(historyAPI);
                    return;
                }
            }
        }
        // A term with no exact match is saved as type 0, the same type onResume reads back, and is
        // placed first in the list. flowLayout gets no new chip until the next onResume, and a
        // refreshed entry keeps its old position until that rebuild and re-sort.
        HistoryAPI historyAPI = new HistoryAPI();
        historyAPI.setName(txt);
        historyAPI.setTime(System.currentTimeMillis());
        historyAPI.setType(0);
        HistoryCacheSvc.createOrUpdate(historyAPI);
        historyAPIList.add(0, historyAPI);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is null only before onInitView, and that case shows the empty state. Old chips
        // are removed first so a resume never shows each entry twice.
        if (historyAPIList != null) {
            historyAPIList.clear();
            flowLayout.removeAllViews();
            // Storage may return null or an empty list; both lead to the empty state.
            historyAPIList = HistoryCacheSvc.getAllListType(0);
            if (historyAPIList != null) {
                if (historyAPIList.size() > 0) {
                    progressActivity.showContent();
                    sortHistory();
                    for (final HistoryAPI historyAPI : historyAPIList) {
                        final TextView textView = new TextView(getContext());
                        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15),
                                getResources().getDimensionPixelSize(R.dimen.dp_10),
                                getResources().getDimensionPixelSize(R.dimen.dp_15),
                                getResources().getDimensionPixelSize(R.dimen.dp_10));
                        textView.setTextSize(15);
                        textView.setBackgroundResource(R.drawable.sp_history);
                        textView.setText(historyAPI.getName());
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a chip searches its own text, which matches an existing
                                // entry, so only that entry's time is updated.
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

    /**
     * Sets the empty-state icon, messages and title, then shows it; reached from each empty
     * onResume branch and after clearing.
     */
    public void onEmpty() {
        progressActivity.setEmptyContent(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
        progressActivity.setTitle("抱歉，暂无历史搜索");
        progressActivity.showEmpty();
    }

    // newest entries first
    private void sortHistory() {
        // A positive result puts lhs after rhs, so later times sort first. With times 300 and 100,
        // compare returns -1 for lhs at 300, placing it ahead. Equal times return 0 and keep their
        // stored order, since Collections.sort is stable.
        Collections.sort(historyAPIList, new Comparator<HistoryAPI>() {

            @Override
            public int compare(HistoryAPI lhs, HistoryAPI rhs) {
                if (new Date(lhs.getTime()).before((new Date(rhs.getTime())))) {
                    return 1;
                }
                if (new Date(lhs.getTime()).after((new Date(rhs.getTime())))) {
                    return -1;
                }
                return 0;
            }
        });
    }

}
