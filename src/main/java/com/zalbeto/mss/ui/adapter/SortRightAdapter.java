/*
 * Shows one row per category group, each with a title and a grid of subcategories driven by
 * SortRightChildAdapter. Taps in a grid come back through ItemListener and are debounced to one
 * per second across all rows. An accepted tap starts FragmentActivity with the sort_two_list
 * fragment type, the tapped subcategory's name as title and the adapter-wide cid.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrania.myutils.views.MyGridView;
import com.dalmenex.mvp.bean.HDKGeneralClassifyBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.activity.FragmentActivity;

import java.util.List;

/**
 * Description ：商品分类适配器
 */
public class SortRightAdapter extends RecyclerAdapter<HDKGeneralClassifyBean.DataBean> {
    /**
     * Time in ms of the last accepted click, shared by all rows; -1 lets the first click through.
     */
    private long itemClickTime = -1;
    private String cid;

    public void setList(List<HDKGeneralClassifyBean.DataBean> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * There is one cid for the whole adapter, sent with every click; it is null until set.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }
    public SortRightAdapter(Context context, int layoutId, List<HDKGeneralClassifyBean.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, final HDKGeneralClassifyBean.DataBean item, int position) {
        if (mDatas != null && mDatas.size() > 0) {
            // An empty next_name leaves the title view with the text it already had.
            if (!TextUtils.isEmpty(item.getNext_name())) {
                viewHolder.setText(R.id.tvTitle, item.getNext_name());
            }

            MyGridView recyclerView = viewHolder.getView(R.id.gridView);

            SortRightChildAdapter topBarRecyclerAdapter = new SortRightChildAdapter(mContext, R.layout.item_class_right_grid, item.getInfo());

            recyclerView.setAdapter(topBarRecyclerAdapter);
            topBarRecyclerAdapter.setListener(new ItemListener() {
                @Override
                public void onListener(int position, int type) {
                    // ignore repeated clicks within one second
                    if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) return;
                    // Example: an accepted click at 5000 ms blocks one at 5800, since 6000 >=
                    // 5800, but lets one at 6001 through.
                    itemClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(mContext, FragmentActivity.class);
                    intent.putExtra("type", FragmentActivity.FRAGMENT_sort_two_list);
                    // Here position is the grid index, so the title comes from that entry of
                    // item.getInfo().
                    intent.putExtra("title", item.getInfo().get(position).getSon_name());
                    intent.putExtra("cid", cid);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
