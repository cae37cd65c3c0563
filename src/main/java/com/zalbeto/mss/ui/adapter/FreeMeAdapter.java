/*
 * Binds one FreeDataBean per row: a background chosen by status, a money label built from type,
 * the info text, and either that text again or the time left until expire_at. A tap on the card is
 * reported to an ItemListener as (position, 0), or ignored while none is set.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TimeUtil;
import com.dalmenex.mvp.bean.FreeDataBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

public class FreeMeAdapter extends XRecyclerAdapter<FreeDataBean> {
    public FreeMeAdapter(Context context, int layoutId, List<FreeDataBean> mData) {
        super(context, layoutId, mData);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final FreeDataBean bean, final int position) {

        // Status 1 picks ic_free_wsy; every other status picks ic_free_ysy.
        if (bean.getStatus() == 1) {
            holder.setBackgroundRes(R.id.ll, R.mipmap.ic_free_wsy);
        } else {
            holder.setBackgroundRes(R.id.ll, R.mipmap.ic_free_ysy);
        }
        // The label is type followed by ".9", so a type of 5 shows 5.9.
        holder.setText(R.id.tvMoney, bean.getType() + ".9");
        holder.setText(R.id.tvStatus, bean.getInfo());


        // These two lines only log; both times are divided by 1000 because formatDate is given
        // seconds here. expire_at must convert through toMillis to text that parses as a long, or
        // binding throws.
        Logger.error("time:" + TimeUtil.formatDate(Long.parseLong(TimeUtil.toMillis(bean.getExpire_at())) / 1000));
        Logger.error("time2:" + TimeUtil.formatDate(System.currentTimeMillis() / 1000));


        // For status 3 or 4 the time slot repeats info; otherwise it shows formatRemaining for the
        // expiry in milliseconds against the current time.
        if (bean.getStatus() == 4 || bean.getStatus() == 3) {
            holder.setText(R.id.tvTime, bean.getInfo());
        } else {
            holder.setText(R.id.tvTime, TimeUtil.formatRemaining(Long.parseLong(TimeUtil.toMillis(bean.getExpire_at())), System.currentTimeMillis()));
        }


        holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 0);
                }
            }
        });
    }

    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
