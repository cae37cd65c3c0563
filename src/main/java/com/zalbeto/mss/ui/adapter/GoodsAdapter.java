/*
 * Binds GoodsDataBean rows: the title (in both tvTitle and tvContent), picture, coupon amount,
 * price, original price, monthly sales and income, and opens ShopDetailsActivity with the bound
 * bean when a row is tapped. It can be built with one layout id or with a MultiItemTypeSupport for
 * several row types. is_coupon decides whether the coupon block and struck price are visible, and
 * when it is 0 the main price falls back to zk_price. Taps are throttled to one per second across
 * the whole adapter through itemClickTime.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseAdapter;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.pelrania.myutils.adapter.MultiItemTypeSupport;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class GoodsAdapter extends BaseAdapter<GoodsDataBean> {

    public GoodsAdapter(Context context, List<GoodsDataBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    /**
     * The support object is handed to BaseAdapter, which uses it in place of a single layout id.
     */
    public GoodsAdapter(Context context, List<GoodsDataBean> mData, MultiItemTypeSupport<GoodsDataBean> support) {
        super(context, mData, support);
    }

    @Override
    public void convert(BaseViewHolder holder, final GoodsDataBean bean, int position) {

        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvTitle, "");
        } else {
            holder.setText(R.id.tvTitle, bean.getTitle());
        }
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvContent, "");
        } else {
            holder.setText(R.id.tvContent, bean.getTitle());
        }
        Glide.with(mContext)
                .load(bean.getPict_url())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));

        if (TextUtils.isEmpty(bean.getCoupon_amount())) {
            holder.setText(R.id.tvTicketMoney, "");
        } else {
            holder.setText(R.id.tvTicketMoney, bean.getCoupon_amount());
        }
        if (TextUtils.isEmpty(bean.getJh_price())) {
            holder.setText(R.id.tvMoney, "");
        } else {
            holder.setText(R.id.tvMoney, bean.getJh_price());
        }
        if (TextUtils.isEmpty(bean.getZk_price())) {
            holder.setText(R.id.tvOriginalPrice, "");
        } else {
            // zk_price is shown with a ¥ sign and struck through; the paint flags are set on every
            // bind.
            holder.setText(R.id.tvOriginalPrice, "¥" + bean.getZk_price());
        }
        ((TextView) holder.getView(R.id.tvOriginalPrice)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        if (TextUtils.isEmpty(bean.getVolume())) {
            holder.setText(R.id.tvNumber, "月销0件");
        } else {
            // volume must parse as a long when it is not empty.
            holder.setText(R.id.tvNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
        }
        if (!TextUtils.isEmpty(bean.getCommission())) {
            holder.setText(R.id.tvIncome, mContext.getString(R.string.yjsy, bean.getCommission()));
        } else {
            holder.setText(R.id.tvIncome, mContext.getString(R.string.yjsy, "0.0"));
        }

        // Only is_coupon 0 hides the coupon block, and then tvMoney is overwritten with zk_price
        // without ¥, replacing the jh_price set above. Any other value shows both views, even when
        // coupon_amount is empty.
        if (bean.getIs_coupon() == 0) {
            holder.setVisible(R.id.llTicket, false);
            holder.setVisible(R.id.tvOriginalPrice, false);
            holder.setText(R.id.tvMoney, bean.getZk_price());
        } else {
            holder.setVisible(R.id.llTicket, true);
            holder.setVisible(R.id.tvOriginalPrice, true);
        }

        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within one second
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                    return;
                }
                // Only accepted taps update the time, so taps every 900 ms starting at 1000 ms
                // open the screen at 1000, drop 1900, open at 2800, and so on, which means every
                // other tap gets through.
                itemClickTime = System.currentTimeMillis();
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                // The bean bound to this row is passed whole under the "bean" extra.
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Last accepted tap time in milliseconds, shared by all rows; -1 before any tap.
     */
    private long itemClickTime = -1;
}
