/*
 * Binds JingDongDataBean rows into the horizontal item block and reports row taps to an
 * ItemListener. convert writes the icon, title, image, prices, commission, coupon and click
 * handler only for beans with neither isEnd2 nor isEnd3 set; for any other bean it writes nothing.
 * All row click handlers share one timestamp, so taps across the whole list are throttled to one
 * per second.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.network.NumberUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

public class ShopDatailsJDAdapter extends XRecyclerAdapter<JingDongDataBean> {

    /**
     * Set through setListener or directly; when it is null, taps are still throttled but reach no
     * one.
     */
    public ItemListener listener;
    /**
     * Time in ms of the last accepted tap on any row; -1 means none yet, which lets the first tap
     * through.
     */
    private long itemClickTime = -1;

    public ShopDatailsJDAdapter(Context context, int layoutId, List<JingDongDataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final JingDongDataBean bean, final int position) {
        if (!bean.isEnd2 && !bean.isEnd3) {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_jingdong);
            //标题
            if (TextUtils.isEmpty(bean.getGoods_name())) {
                holder.setText(R.id.tvHorizontalTitle, "");
            } else {
                // The check trims the name, but the builder uses the untrimmed name. A name
                // starting with "【" gets one transparent character before it (span 0 to 1); any
                // other name gets two (span 0 to 2). For example, "ab" becomes 4 characters with
                // indices 0 and 1 hidden.
                if (bean.getGoods_name().trim().startsWith("【")) {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩" + bean.getGoods_name());

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    spannableBuilder.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, spannableBuilder);

                } else {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩a" + bean.getGoods_name());

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    spannableBuilder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, spannableBuilder);
                }
            }
            //图片
            Glide.with(mContext).load(bean.getGoods_img()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));
            //券后价格
            if (TextUtils.isEmpty(bean.getCoupon_price())) {
                holder.setText(R.id.tvHorizontalMoney, "");
            } else {
                holder.setText(R.id.tvHorizontalMoney, bean.getCoupon_price());
            }
            //原价
            if (TextUtils.isEmpty(bean.getGoods_price())) {
                holder.setText(R.id.tvHorizontalOriginalPrice, "");
            } else {
                holder.setText(R.id.tvHorizontalOriginalPrice, bean.getGoods_price());
            }
            TextView tvHorizontalOriginalPrice = holder.getView(R.id.tvHorizontalOriginalPrice);
            tvHorizontalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //中划线


            //销量
            holder.setVisible(R.id.tvHorizontalNumber, false);
            //是否有佣金
            if (bean.getCommission() > 0) {
                if (!TextUtils.isEmpty(bean.getCoupon_price())) {
                    holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getCoupon_price()), bean.getCommission(), 0))));
                } else {
                    holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
                }
            } else {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            //是否有优惠卷
            if (!TextUtils.isEmpty(bean.getDiscount_price()) && !(Double.parseDouble(bean.getDiscount_price()) <= 0)) {
                holder.setVisible(R.id.llHorizontalTicket, true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
                holder.setText(R.id.tvHorizontalTicketMoney, bean.getDiscount_price());
            } else {
                holder.setVisible(R.id.llHorizontalTicket, false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
                holder.setText(R.id.tvHorizontalMoney, bean.getGoods_price());
                holder.setText(R.id.tvHorizontalTicketMoney, "");
            }

            holder.setOnClickListener(R.id.llHorizontal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the last accepted tap at 5000 ms, a tap at 5800 is dropped (6000 >=
                    // 5800) and a tap at 6001 is taken.
                    if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                        return;
                    }
                    itemClickTime = System.currentTimeMillis();
                    if (listener != null) {
                        // Reports the position captured when this row was bound, with 0 as the
                        // second argument.
                        listener.onListener(position, 0);
                    }
                }
            });
        }
    }

    /**
     * 设置点击事件
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
