/*
 * Binds product rows for a multi-type list; row types come from the MultiItemTypeSupport passed to
 * the constructor. A row not flagged as an end marker gets a title, a 310x310 image, final and
 * struck-through original prices, monthly sales, a shop icon, a coupon, an estimated commission, a
 * running loading animation and a like count. A tap calls the listener from setListener with the
 * row position and type 0.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.pelrania.myutils.adapter.MultiItemAdapter;
import com.pelrania.myutils.adapter.MultiItemTypeSupport;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

/**
 * Description ：优选商品适配器
 */
public class VideoGoodsHDKAdapter extends MultiItemAdapter<HaoDanKuDataBean> {

    private ItemListener listener;

    public VideoGoodsHDKAdapter(Context context, List<HaoDanKuDataBean> data, MultiItemTypeSupport<HaoDanKuDataBean> listener) {
        super(context, data, listener);
    }

    @Override
    public void convert(BaseViewHolder holder, final HaoDanKuDataBean item, final int position) {
        // Rows with any of the three end flags set are left as inflated or recycled; the single |
        // evaluates all three flags.
        if (item.isEnd2 | item.isEnd3 | item.isEnd) {
        } else {
            holder.setVisible(R.id.ivPlay,true);
            if (TextUtils.isEmpty(item.getItemshorttitle())) {
                holder.setText(R.id.tvVerticalTitle, "");
            } else {
                // Titles of three characters or fewer are shown as they are. Longer ones get the
                // prefix, whose span 0 to 3 is painted transparent, so it takes width without
                // being seen.
                if (item.getItemshorttitle().length() > 3) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder("缩啊a" + item.getItemshorttitle());//"缩啊a"放在文字前(图片描述内容不显示)
                    ssb.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),
                            0,//截取字符串从第0个位置
                            3,//截取字符串截止到第3个位置
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvVerticalTitle, ssb);
                } else {
                    holder.setText(R.id.tvVerticalTitle, item.getItemshorttitle());
                }
            }
            // The image URL is itempic with _310x310.jpg appended; default_error shows while
            // loading and on failure.
            Glide.with(mContext)
                    .load(item.getItempic() + "_310x310.jpg")
                    .placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error)
                    .into(holder.getImageView(R.id.ivVerticalIcon));

            if (TextUtils.isEmpty(item.getItemendprice())) {
                holder.setText(R.id.tvVerticalMoney, "");
            } else {
                holder.setText(R.id.tvVerticalMoney, item.getItemendprice());
            }
            if (TextUtils.isEmpty(item.getItemprice())) {
                holder.setText(R.id.tvVerticalOriginalPrice, "");
            } else {
                holder.setText(R.id.tvVerticalOriginalPrice, "¥" + item.getItemprice());
            }
            ((TextView) holder.getView(R.id.tvVerticalOriginalPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // A present itemsale must be a whole-number string, or Long.parseLong throws
            // NumberFormatException; empty or null shows 0.
            if (TextUtils.isEmpty(item.getItemsale())) {
                holder.setText(R.id.tvVerticalNumber, "月销0件");
            } else {
                holder.setText(R.id.tvVerticalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(item.getItemsale())) + "件");
            }
            // Only a shoptype of exactly "B" picks ic_tianmao; null, empty or any other code gets
            // ic_taobao.
            if (!TextUtils.isEmpty(item.getShoptype()) && item.getShoptype().equals("B"))
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
            else
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);

            // Example: couponmoney "5" shows the coupon box and the original price. "0" or empty
            // hides both and replaces the final price with itemprice, so the row shows a single
            // price.
            if (!TextUtils.isEmpty(item.getCouponmoney()) && Double.parseDouble(item.getCouponmoney()) > 0) {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                holder.setText(R.id.tvVerticalTicketMoney, item.getCouponmoney());
            } else {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                holder.setText(R.id.tvVerticalMoney, item.getItemprice());
                holder.setText(R.id.tvVerticalTicketMoney, "");
            }
            // When tkrates is positive and itemendprice is not empty, itemendprice is parsed as a
            // number too, so both must be numeric.
            if (!TextUtils.isEmpty(item.getTkrates()) && !TextUtils.isEmpty(item.getItemendprice())
                    && Double.parseDouble(item.getTkrates()) > 0) {
                // The yjsy string is filled with the formatted calcCommission result for the final
                // price and tkrates; a tkrates of zero or empty gives "0.0".
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(
                        Double.parseDouble(item.getItemendprice()), Double.parseDouble(item.getTkrates()), 0))));
            } else {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            holder.setVisible(R.id.llVideoCount,true);
            // The ivTypeLoading image must hold an AnimationDrawable or this cast throws
            // ClassCastException; the animation is restarted on every bind.
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) holder.getView(R.id.ivTypeLoading)).getDrawable();
            animationDrawable.start();
            holder.setText(R.id.tvNumber, item.getDy_video_like_count() + " 点赞");
            // The position is captured at bind time, so the listener gets the index the row had
            // when last bound.
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onListener(position, 0);
                    }
                }
            });
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
