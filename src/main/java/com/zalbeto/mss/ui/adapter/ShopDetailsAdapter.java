/*
 * Binds GoodsDataBean rows into the horizontal item block and opens ShopDetailsActivity for a
 * tapped row. convert copies the title, image, coupon amount, prices, monthly sales, shop name,
 * type icon and commission text straight from the bean's string fields. The only field it parses
 * as a number is the sales volume. Taps on every row share one timestamp, so at most one launch
 * goes through per second.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class ShopDetailsAdapter extends XRecyclerAdapter<GoodsDataBean> {
    private boolean list = true;
    /**
     * Time in ms of the last accepted tap on any row; -1 lets the first tap through.
     */
    private long itemClickTime = -1;

    public ShopDetailsAdapter(Context context,  int layoutId, List<GoodsDataBean> datas) {
        super(context, layoutId, datas);
    }

    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final GoodsDataBean bean, final int position) {

        //标题
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvHorizontalTitle, "");
        } else {
            if (bean.getTitle().length() > 0) {
                // The two leading characters are painted transparent, so they keep their width but
                // stay invisible, and the visible title starts after a two-character gap.
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩啊" + bean.getTitle());

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                spannableBuilder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvHorizontalTitle, spannableBuilder);
            }
        }

        //图片
        Glide.with(mContext).load(bean.getPict_url()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));

        //券额
        if (TextUtils.isEmpty(bean.getCoupon_amount())) {
            holder.setText(R.id.tvHorizontalTicketMoney, "");
        } else {
            holder.setText(R.id.tvHorizontalTicketMoney, bean.getCoupon_amount());
        }
        //券后价格
        if (TextUtils.isEmpty(bean.getJh_price())) {
            holder.setText(R.id.tvHorizontalMoney, "");
        } else {
            holder.setText(R.id.tvHorizontalMoney, bean.getJh_price());
        }
        //原价
        if (TextUtils.isEmpty(bean.getZk_price())) {
            holder.setText(R.id.tvHorizontalOriginalPrice, "");
        } else {
            // Only the original price gets a ¥ prefix; the after-coupon price and the coupon
            // amount are shown without one.
            holder.setText(R.id.tvHorizontalOriginalPrice, "¥" + bean.getZk_price());
        }
        TextView tvHorizontalOriginalPrice = holder.getView(R.id.tvHorizontalOriginalPrice);
        tvHorizontalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        //销量
        if (TextUtils.isEmpty(bean.getVolume())) {
            holder.setText(R.id.tvHorizontalNumber, "月销0件");
        } else {
            // Volume must be a whole-number string, because Long.parseLong throws
            // NumberFormatException otherwise.
            holder.setText(R.id.tvHorizontalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
        }
        //店铺名称
        if (TextUtils.isEmpty(bean.getShop_title())) {
            holder.setText(R.id.tvHorizontalShopTitle, "");
        } else {
            holder.setText(R.id.tvHorizontalShopTitle, bean.getShop_title());
        }

        //店铺类型 0 淘宝 1 天猫
        if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_tianmao);
        } else {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_taobao);
        }
        //是否有佣金
        if (!TextUtils.isEmpty(bean.getCommission())) {
            holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, bean.getCommission()));
        } else {
            holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy,"0.0"));
        }


        holder.setOnClickListener(R.id.llHorizontal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 1000 ms of the last accepted one is ignored; the timestamp is
                // updated before the activity starts.
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                // The whole bean is passed under the key "bean", the same key
                // ShopDetailsHDKAdapter uses.
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });
    }
}
