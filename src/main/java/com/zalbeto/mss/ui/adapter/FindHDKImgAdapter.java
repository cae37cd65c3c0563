/*
 * Shows each URL string as one image that Glide loads into ivIcon, with default_error as both
 * placeholder and failure image, and reports a tap on a cell to the ItemListener as (position, 0),
 * doing nothing when no listener is set.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseAdapter;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

public class FindHDKImgAdapter extends BaseAdapter<String> {

    public FindHDKImgAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, String bean, final int position) {
        Glide.with(mContext)
                .load(bean)
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));

        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 0);
                }
            }
        });

    }

    /**
     * Optional tap receiver; read at tap time, so it may be set after binding.
     */
    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
