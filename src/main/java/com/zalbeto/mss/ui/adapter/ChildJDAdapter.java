/*
 * Binds tiles of a second shortcut grid from TopicBean items, loading the img field as the icon,
 * and routes taps by the item's name instead of a type code. Taps on all tiles share a one-second
 * throttle through itemClickTime. One fixed name shows a not-open toast, another opens
 * JDGDBDListActivity, and every other name opens JDListActivity, with each list receiving the name
 * as its "title" extra.
 */
package com.zalbeto.mss.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.JDGDBDListActivity;
import com.zalbeto.mss.ui.activity.JDListActivity;

import java.util.List;

public class ChildJDAdapter extends RecyclerAdapter<TopicBean> {
    private long itemClickTime = -1L;

    private Activity activity;

    public ChildJDAdapter(Activity activity, int layoutId, List<TopicBean> list) {
        super(activity, layoutId, list);
        this.activity = activity;

    }

    @Override
    public void convert(RecyclerViewHolder holder, final TopicBean object, int position) {
        Glide.with(mContext).load(object.getImg())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));

        // With an empty name the tile shows only its icon, and neither the title text nor the
        // click handler is set here.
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
                if(object.getName().equals("品牌库")){
                    ToastUtils.showCenterText("暂未开放");
                }else if(object.getName().equals("各大榜单")) {
                    Intent intent = new Intent(mContext, JDGDBDListActivity.class);
                    intent.putExtra("title", object.getName());
                    // Request code 1 sends the list's result back to the hosting activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 1);
                }else {
                    Intent intent = new Intent(mContext, JDListActivity.class);
                    intent.putExtra("title", object.getName());
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
    }
}
