/*
 * Shows the stored search history as tappable chips and starts searches from them. onResume
 * reloads type-0 entries from HistoryCacheSvc, sorts them newest first and rebuilds the
 * FlowLayout. Each chip calls search, which opens the result activity and refreshes or adds the
 * history entry in historyAPIList. The clear button, after confirmation, deletes all stored
 * history, empties the chips and the list, and shows the empty state.
 */
package com.zalbeto.mss.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrania.myutils.AlertDialogBuilder;
import com.pelrania.myutils.ProgressActivity;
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
 * Fragment:淘宝搜索
 */
public class SearchTBFragment extends BaseFragment {

    private FlowLayout flowLayout;
    private ImageView ivClear;
    private RelativeLayout arlHistory;
    private ProgressActivity progressActivity;
    private List<HistoryAPI> historyAPIList;
    private TextView tvHistoryHint;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_tb;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialogBuilder(getActivity()).init()
                        .setMessage("确定清空历史搜索记录吗")
                        .setPositiveButton(getActivity().getString(R.string.sure),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clears the chips, the database and the in-memory list
                                        // together, so the screen and storage agree without
                                        // waiting for onResume.
                                        flowLayout.removeAllViews();
                                        HistoryCacheSvc.deleteAllList();
                                        if (historyAPIList != null) {
                                            historyAPIList.clear();
                                        }
                                        onEmpty();
                                    }
                                }).setNegativeButton(getActivity().getString(R.string.cancel), null).show();
            }
        });
        // Created empty here so that onResume, which skips reloading while this is null, reloads
        // history on every resume after setup.
        historyAPIList = new ArrayList<>();
    }

    private void initViews(View view) {
        tvHistoryHint = (TextView) view.findViewById(R.id.tvHistoryHint);
        ivClear = (ImageView) view.findViewById(R.id.ivClear);
        arlHistory = (RelativeLayout) view.findViewById(R.id.arlHistory);
        flowLayout = (FlowLayout) view.findViewById(R.id.flowLayout);
        progressActivity = (ProgressActivity) view.findViewById(R.id.progressActivity);
    }

    /**
     * Opens the result screen first, then records the term. If a stored name equals the term, that
     * entry's time is updated and nothing new is added.
     */
    public void search(String success){
        intent2Activity(SearchResultV2Activity.class, success, 0);
        // Looks for a match by exact, case-sensitive name equality; the first match gets the
        // current time and the method returns.
        if (historyAPIList.size() > 0) {
            for (HistoryAPI historyAPI : historyAPIList) {
                if (historyAPI.getName().equals(success)) {
                    historyAPI.setTime(System.currentTimeMillis());
                    HistoryCacheSvc.createOrUpdate(historyAPI);
                    return;
                }
            }
        }
        HistoryAPI historyAPI = new HistoryAPI();
        historyAPI.setName(success);
        historyAPI.setTime(System.currentTimeMillis());
        historyAPI.setType(0);
        HistoryCacheSvc.createOrUpdate(historyAPI);
        // Inserted at the front to keep the in-memory list newest first; the chips are not rebuilt
        // until the next onResume.
        historyAPIList.add(0, historyAPI);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (historyAPIList != null) {
            // Clears the old list object before it is replaced, and removes the chips so they are
            // not duplicated on repeated resumes.
            historyAPIList.clear();
            flowLayout.removeAllViews();
            historyAPIList = HistoryCacheSvc.getAllListType(0);
            if (historyAPIList != null) {
                if (historyAPIList.size() > 0) {
                    progressActivity.showContent();
                    sortHistory();
                    for (HistoryAPI historyAPI : historyAPIList) {
                        // One chip per entry, with 15/10 dp horizontal/vertical padding from
                        // dimens and 15 sp text.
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
                                // Searches with the chip's own text, captured through the final
                                // textView.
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
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing),
                Constants.noDataMessage, Constants.tryOtherConditionsMessage);
        // Adds a title to the shared empty view, so this empty state also shows the no-history
        // message.
        progressActivity.setTitle("抱歉，暂无历史搜索");
        progressActivity.showTitle();
    }

    private void sortHistory() {
        Collections.sort(historyAPIList, new Comparator<HistoryAPI>() {
            @Override
            public int compare(HistoryAPI o1, HistoryAPI o2) {
                Date date1 = new Date(o1.getTime());
                Date date2 = new Date(o2.getTime());
                // Reversed comparison gives descending time, e.g. times 100 and 200 sort as 200,
                // 100.
                return date2.compareTo(date1);
            }
        });
    }
}
