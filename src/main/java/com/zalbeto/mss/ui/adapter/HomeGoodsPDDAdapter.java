/*
 * Binds each PinDuoDuoDataBean row of a goods list into a holder's views. It sets a fixed type
 * icon, a title with a hidden prefix, an image loaded with Glide from index_image, the prices, a
 * 月销…件 count, an income line from R.string.yjsy, and coupon visibility. The coupon step runs after
 * the price steps and may replace the price text, so their order matters. Clicks are passed to an
 * optional ItemListener, and one timestamp shared by all rows throttles them.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseAdapter;
import com.pelrania.myutils.adapter.ItemCallback;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

public class HomeGoodsPDDAdapter extends BaseAdapter<PinDuoDuoDataBean> {

    /**
     * Set through setListener or assigned directly; while it is null, clicks are throttled but not
     * reported.
     */
    public ItemListener listener;
    /**
     * Last accepted click time in milliseconds, shared across rows; -1 lets the first click
     * through.
     */
    private long itemClickTime = -1;

    public HomeGoodsPDDAdapter(Context context, List<PinDuoDuoDataBean> mData, ItemCallback<PinDuoDuoDataBean> click) {
        super(context, mData, click);
    }

    @Override
    public void convert(final BaseViewHolder holder, final PinDuoDuoDataBean bean,final int position) {
        // Flagged rows skip all binding, so their views keep the content the holder last
        // displayed.
        if (bean.isEnd2||bean.isEnd3){
            return;
        }
        ImageView ivVerticalType = (ImageView) holder.getImageView(R.id.ivVerticalType);
        ivVerticalType.setImageResource(R.drawable.ic_pinduoduo);

        //标题前缀字符设为透明，只用来占位
        if (TextUtils.isEmpty(bean.getGoods_title())) {
            holder.setText(R.id.tvVerticalTitle, "");
        } else if (bean.getGoods_title().trim().startsWith("【")){
            // A title beginning with 【 gets one hidden glyph, and any other title gets two; they
            // still occupy width, so the visible text is shifted right.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩" + bean.getGoods_title());
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.TRANSPARENT),
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.setText(R.id.tvVerticalTitle, spannableStringBuilder);
        }else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩a" + bean.getGoods_title());
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.TRANSPARENT),
                    0,
                    2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.setText(R.id.tvVerticalTitle, spannableStringBuilder);
        }
        Glide.with(mContext)
                .load(bean.getIndex_image())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivVerticalIcon));

        //券后价
        if (TextUtils.isEmpty(bean.getAfter_coupon_price())) {
            holder.setText(R.id.tvVerticalMoney, "");
        } else {
            holder.setText(R.id.tvVerticalMoney, bean.getAfter_coupon_price());
        }

        //原价
        if (TextUtils.isEmpty(bean.getPrice())) {
            holder.setText(R.id.tvVerticalOriginalPrice, "");
        } else {
            holder.setText(R.id.tvVerticalOriginalPrice, bean.getPrice());
        }
        TextView tv = (TextView) holder.getView(R.id.tvVerticalOriginalPrice);
        // setFlags replaces every paint flag with these two, and it is reapplied on each bind
        // because holders are reused.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // sale_count is appended unformatted, so 300 shows as 月销300件.
        holder.setText(R.id.tvVerticalNumber, "月销"+bean.getSale_count() + "件");

        if (bean.getPercent()>0 && !TextUtils.isEmpty(bean.getAfter_coupon_price())){
            // This runs only when percent is positive and after_coupon_price is present, which
            // must then parse as a double.
            holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getAfter_coupon_price()), bean.getPercent(), 0))));
        }else {
            // Without a positive percent and an after-coupon price, the income line shows the
            // fixed text 0.0.
            holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
        }

        //如果有优惠券面值
        if (TextUtils.isEmpty(bean.getCoupon_discount())||Double.parseDouble(bean.getCoupon_discount()) <= 0) {
            //没有优惠券
            holder.setVisible(R.id.llVerticalTicket, false);
            holder.setVisible(R.id.tvVerticalOriginalPrice, false);
            // Replaces the after-coupon price set earlier with price; for example, coupon_discount
            // "0" parses to 0, lands here, and the struck-through field is hidden.
            holder.setText(R.id.tvVerticalMoney, bean.getPrice());
            holder.setText(R.id.tvVerticalTicketMoney, "");

        } else {//是否有优惠券面值
            // A positive coupon_discount such as "3" shows the ticket block and the struck-through
            // price, keeping the after-coupon price as the main figure.
            holder.setVisible(R.id.llVerticalTicket, true);
            holder.setVisible(R.id.tvVerticalOriginalPrice, true);

            holder.setText(R.id.tvVerticalTicketMoney, bean.getCoupon_discount());
        }
        //点击打开,时间处理，防止多次快速点击。
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止多次快速点击。
                if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) {
                    // Example: after a click accepted at 5000 ms, clicks up to and including 6000
                    // are dropped, and one at 6001 is handled.
                    return;
                }
                // Only accepted clicks reset the window, so repeated ignored taps do not lengthen
                // it.
                itemClickTime = System.currentTimeMillis();

                if (listener != null) {
                    // Reports the position captured at bind time along with a constant 0.
                    listener.onListener(position,0);
                }
            }
        });
    }

    /**
     * onClick reads this field when tapped, so a listener set after binding still receives clicks.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
