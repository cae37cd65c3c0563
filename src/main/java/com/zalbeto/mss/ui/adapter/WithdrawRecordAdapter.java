/*
 * Binds withdrawal records: the amount with a plus sign, the creation time, the order number when
 * present, and a status label whose text and background depend on a numeric status code.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.mvp.bean.WithdrewBean;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.maosso.applibs.R;

import java.util.List;

/**
 * 收益记录适配器
 */
public class WithdrawRecordAdapter extends BaseHeaderAdapter<WithdrewBean> {

    public WithdrawRecordAdapter(Context mContext, List<WithdrewBean> resId, int id) {
        super(mContext, resId, id);
    }

    @Override
    public void convert(BaseViewHolder holder, final WithdrewBean item, int postion) {
        holder.setText(R.id.tvMoney, "+ " + item.getAccount());
        // The amount colour is reset to red on every bind, so a recycled row from a failed record
        // does not stay grey.
        holder.setTextColor(R.id.tvMoney, ContextCompat.getColor(context, R.color.color_text_ff3b30));
        holder.setText(R.id.tvTime, item.getCreated_at());
        if (!TextUtils.isEmpty(item.getSn()))
            holder.setText(R.id.tvOrderNo, "订单号" + item.getSn());
        else
            holder.setText(R.id.tvOrderNo, "");
        // Status 1 shows processing, 2 success and 3 failure, and 3 also greys the amount; any
        // other code leaves the status view with the text and background it already had.
        switch (item.getStatus()) {
            case 1:
                holder.setText(R.id.tvStatus, "处理中");
                holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_r4_ff3b30);
                break;
            case 2:
                holder.setText(R.id.tvStatus, "提现成功");
                holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_r4_7dda8c);
                break;
            case 3:
                holder.setText(R.id.tvStatus, "提现失败");
                holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_r4_bbbbbb);
                holder.setTextColor(R.id.tvMoney, ContextCompat.getColor(context, R.color.color_999999));
                break;
            default:
        }
    }

}
