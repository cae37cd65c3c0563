/*
 * Displays a list of fans handed in from outside, with a count label. addList replaces the shared
 * list's contents, and onInitView builds the adapter over that same list, so data may arrive
 * before or after the views exist.
 */
package com.zalbeto.mss.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmenex.mvp.bean.FansBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.adapter.MyTeamListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTeamListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView tvFansCount;
    private MyTeamListAdapter adapter;
    /**
     * Created at construction so that addList can fill it before onInitView runs.
     */
    private List<FansBean> list = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_team_list;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        adapter = new MyTeamListAdapter(getContext(), list, R.layout.item_my_team);
        adapter.addEmptyLayout(R.layout.list_no_data_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Fans that arrived before the page was made are counted now.
        if (list.size() > 0) tvFansCount.setText("粉丝数：" + list.size());
    }


    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvFansCount = (TextView) view.findViewById(R.id.tvFansCount);
    }

    public void addList(List<FansBean> list) {
        // A null or empty input is ignored, and the current rows stay as they are.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            // Before onInitView the adapter and the label are not set yet; the rows stay in the
            // list and onInitView shows them and sets the count.
            if (adapter == null) return;
            adapter.notifyDataSetChanged();
            tvFansCount.setText("粉丝数：" + this.list.size());
        }
    }
}
