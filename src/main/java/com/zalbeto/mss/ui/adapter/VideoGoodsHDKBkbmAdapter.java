/*
 * Binds the same product row as VideoGoodsHDKAdapter for a BaseHeaderAdapter list built with an
 * int id, but without the original price, monthly sales and commission. Rows flagged as end
 * markers are skipped. Other rows get a title, image, final price, shop icon, coupon box, started
 * loading animation and like count, and taps reach the listener from setListener with type 0.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

/**
 * Description ：优选商品适配器
 */
public class VideoGoodsHDKBkbmAdapter extends BaseHeaderAdapter<HaoDanKuDataBean> {

    private ItemListener listener;

    public VideoGoodsHDKBkbmAdapter(Context context, List<HaoDanKuDataBean> data, int id) {
        super(context, data, id);
    }

    @Override
    public void convert(BaseViewHolder holder, final HaoDanKuDataBean item, final int position) {
        // Any of the three end flags leaves the row views untouched.
        if (item.isEnd2 | item.isEnd3 | item.isEnd) {
        } else {
            holder.setVisible(R.id.ivPlay,true);
            if (TextUtils.isEmpty(item.getItemshorttitle())) {
                holder.setText(R.id.tvVerticalTitle, "");
            } else {
                // Only titles longer than three characters get the prefix; its first three
                // characters are made transparent, so they take space but stay out of sight.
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
            Glide.with(context)
                    .load(item.getItempic() + "_310x310.jpg")
                    .placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error)
                    .into(holder.getImageView(R.id.ivVerticalIcon));

            // An empty or null final price clears the price view, and the coupon check below may
            // still replace it with itemprice.
            if (TextUtils.isEmpty(item.getItemendprice())) {
                holder.setText(R.id.tvVerticalMoney, "");
            } else {
                holder.setText(R.id.tvVerticalMoney, item.getItemendprice());
            }

            if (!TextUtils.isEmpty(item.getShoptype()) && item.getShoptype().equals("B"))
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
            else
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);

            // A couponmoney that is not a number makes parseDouble throw NumberFormatException.
            // Zero or negative hides the coupon box and shows itemprice as the price, while a
            // positive coupon keeps itemendprice.
            if (!TextUtils.isEmpty(item.getCouponmoney()) && Double.parseDouble(item.getCouponmoney()) > 0) {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setText(R.id.tvVerticalTicketMoney, item.getCouponmoney());
            } else {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setText(R.id.tvVerticalMoney, item.getItemprice());
                holder.setText(R.id.tvVerticalTicketMoney, "");
            }
            holder.setVisible(R.id.llVideoCount,true);
            // ivTypeLoading must hold an AnimationDrawable, or the cast fails.
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) holder.getView(R.id.ivTypeLoading)).getDrawable();
            animationDrawable.start();
            holder.setText(R.id.tvNumber, item.getDy_video_like_count() + " 点赞");
            // Each bind replaces the click handler, so the callback carries this bind's position.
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
