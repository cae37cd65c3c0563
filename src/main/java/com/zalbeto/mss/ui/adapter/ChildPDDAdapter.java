/*
 * Binds tiles of a third shortcut grid from TopicBean items, with the img field as the icon and
 * the name as the title. Every named tile opens PDDRankListActivity with the name in the "title"
 * extra and request code 1, so the result returns to the hosting activity. Taps on any tile are
 * throttled together: after an accepted tap, further taps are ignored until more than 1000 ms have
 * passed.
 */
package com.zalbeto.mss.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.TopicBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.PDDRankListActivity;

import java.util.List;

public class ChildPDDAdapter extends RecyclerAdapter<TopicBean> {
    private long itemClickTime = -1L;

    private Activity activity;

    public ChildPDDAdapter(Activity activity, int layoutId, List<TopicBean> list) {
        super(activity, layoutId, list);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final TopicBean object, int position) {
        Glide.with(mContext).load(object.getImg())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));

        // Tiles without a name get an icon only, and no title or click handler is set.
        if (TextUtils.isEmpty(object.getName())) {
            return;
        }
        holder.setText(R.id.tvTitle, object.getName());

        holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickTime > 0 &&
                        (itemClickTime + 1000) >= System.currentTimeMillis()) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                Intent intent1 = new Intent(mContext, PDDRankListActivity.class);
                intent1.putExtra("title", object.getName());
                activity.startActivityForResult(intent1, 1);
            }
        });
    }
}
