package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dalmenex.mvp.bean.PhoneBean;
import com.jcodecraeer.xrecyclerview.recycler.CommonAdapter;
import com.jcodecraeer.xrecyclerview.recycler.ViewHolder;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

/**
 * Grid of top-up amounts: each cell shows the title followed by its unit (e.g. "10元", "1G") and
 * reports taps through the listener.
 */
public class PhoneRechargeAdapter extends CommonAdapter<PhoneBean> {
    /**
     * Until it is set, taps do nothing.
     */
    private ItemListener listener;

    public PhoneRechargeAdapter(Context context, int layoutId, List<PhoneBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, PhoneBean item, final int position) {
        viewHolder.setText(R.id.tvTitle, item.getTitle() + item.getUnit());
        viewHolder.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the cell index captured at bind time; the second argument is 0.
                    listener.onListener(position, 0);
                }
            }
        });
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
