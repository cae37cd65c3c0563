/*
 * Binds each JingDongDataBean row of a goods list into a holder's views. It sets a fixed type
 * icon, a title with a hidden prefix, an image loaded with Glide, the prices, a 已看…人 count, an
 * income line from R.string.yjsy, and coupon visibility, with the coupon step allowed to overwrite
 * the price. A click, throttled by one timestamp shared by all rows, passes the row bean to
 * ShopDetailsJDActivity through the stored Activity, using request code 1.
 */
package com.zalbeto.mss.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseAdapter;
import com.pelrania.myutils.adapter.ItemCallback;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsJDActivity;

import java.util.List;

public class JDListAdapter extends BaseAdapter<JingDongDataBean> {

    /**
     * Last accepted click time in milliseconds, shared by every row; -1 lets the first click
     * through.
     */
    private long itemClickTime = -1;
    /**
     * Kept because startActivityForResult needs an Activity, so the result returns to the activity
     * that created this adapter.
     */
    private Activity activity;

    public JDListAdapter(Activity activity, List<JingDongDataBean> mData, ItemCallback<JingDongDataBean> click) {
        super(activity, mData, click);
        this.activity = activity;
    }

    @Override
    public void convert(final BaseViewHolder holder, final JingDongDataBean bean,final int position) {
        if (bean.isEnd2||bean.isEnd3){
            // Flagged rows skip all binding, leaving the holder's earlier content in place.
            return;
        }
        ImageView ivVerticalType = (ImageView) holder.getImageView(R.id.ivVerticalType);
        ivVerticalType.setImageResource(R.drawable.ic_jingdong);

        //标题前缀字符设为透明，只用来占位
        if (TextUtils.isEmpty(bean.getGoods_name())) {
            holder.setText(R.id.tvVerticalTitle, "");
        } else if (bean.getGoods_name().trim().startsWith("【")){
            // A title starting with 【 gets one hidden character, and other titles get two; the
            // hidden glyphs keep their width and shift the visible text right.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩" + bean.getGoods_name());
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.TRANSPARENT),
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.setText(R.id.tvVerticalTitle, spannableStringBuilder);
        }else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩a" + bean.getGoods_name());
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.TRANSPARENT),
                    0,
                    2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.setText(R.id.tvVerticalTitle, spannableStringBuilder);
        }
        Glide.with(mContext)
                .load(bean.getGoods_img())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivVerticalIcon));

        //券后价
        if (TextUtils.isEmpty(bean.getCoupon_price())) {
            holder.setText(R.id.tvVerticalMoney, "");
        } else {
            holder.setText(R.id.tvVerticalMoney, bean.getCoupon_price());
        }

        //原价
        if (TextUtils.isEmpty(bean.getGoods_price())) {
            holder.setText(R.id.tvVerticalOriginalPrice, "");
        } else {
            holder.setText(R.id.tvVerticalOriginalPrice, bean.getGoods_price());
        }
        TextView tv = (TextView) holder.getView(R.id.tvVerticalOriginalPrice);
        // setFlags replaces all paint flags with these two; it runs on each bind because views are
        // reused.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The count is appended as returned, so 8 shows as 已看8人.
        holder.setText(R.id.tvVerticalNumber, "已看"+bean.getInOrderCount30Days() + "人");

        if (bean.getCommission()>0 && !TextUtils.isEmpty(bean.getCoupon_price())){
            // This runs only when commission is positive and coupon_price is non-empty.
            // coupon_price must then parse as a double.
            holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getCoupon_price()), bean.getCommission(), 0))));
        }else {
            // A non-positive commission or an empty coupon price shows the fixed text 0.0.
            holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
        }

        //如果有优惠券面值
        if (TextUtils.isEmpty(bean.getDiscount_price())||Double.parseDouble(bean.getDiscount_price()) <= 0) {
            //没有优惠券
            holder.setVisible(R.id.llVerticalTicket, false);
            holder.setVisible(R.id.tvVerticalOriginalPrice, false);
            // Overwrites the coupon price written earlier; for example, discount_price "0" parses
            // to 0, takes this branch, and the money field shows goods_price while the
            // struck-through price is hidden.
            holder.setText(R.id.tvVerticalMoney, bean.getGoods_price());
            holder.setText(R.id.tvVerticalTicketMoney, "");

        } else {//是否有优惠券面值
            // A positive discount such as "5" shows the ticket block and the struck-through price,
            // and keeps the coupon price as the main figure.
            holder.setVisible(R.id.llVerticalTicket, true);
            holder.setVisible(R.id.tvVerticalOriginalPrice, true);

            holder.setText(R.id.tvVerticalTicketMoney, bean.getDiscount_price());
        }
        //点击打开,时间处理，防止多次快速点击。
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止多次快速点击。
                if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) {
                    // Example: after a click accepted at 5000 ms, clicks up to and including 6000
                    // are ignored, and one at 6001 is handled.
                    return;
                }
                // Only accepted clicks reset the timestamp, so ignored taps do not extend the
                // window.
                itemClickTime = System.currentTimeMillis();

                Intent intent = new Intent(mContext, ShopDetailsJDActivity.class);
                // Unlike the other list, which builds a new bean, this passes the row bean itself
                // under "bean".
                intent.putExtra("bean", bean);
                // Request code 1 is what the calling activity receives back when the detail screen
                // returns a result.
                activity.startActivityForResult(intent,1);
            }
        });
    }

}
