/*
 * Binds one subcategory cell of a grid: it loads the image with Glide, shows son_name, and passes
 * a tap on the ll view to the listener set by setListener. SortRightAdapter uses that listener to
 * open the subcategory list.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.HDKGeneralClassifyBean;
import com.jcodecraeer.xrecyclerview.recycler.CommonAdapter;
import com.jcodecraeer.xrecyclerview.recycler.ViewHolder;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

/**
 * Description ：商品分类适配器
 */
public class SortRightChildAdapter extends CommonAdapter<HDKGeneralClassifyBean.DataBean.InfoBean> {
    private ItemListener listener;

    public SortRightChildAdapter(Context context, int layoutId, List<HDKGeneralClassifyBean.DataBean.InfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, final HDKGeneralClassifyBean.DataBean.InfoBean item, final int position) {

        Glide.with(mContext)
                .load(item.getImgurl())
                .into(viewHolder.getImageView(R.id.ivIcon));
        viewHolder.setText(R.id.tvTitle, item.getSon_name());
        // The position captured at bind time is passed with type 0, and taps are dropped while no
        // listener is set.
        viewHolder.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 0);
                }
            }
        });

    }

    /**
     * The click handler reads this field on each tap, so a listener set after binding still
     * receives clicks.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
