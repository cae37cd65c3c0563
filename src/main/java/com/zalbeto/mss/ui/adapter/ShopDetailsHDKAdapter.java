/*
 * Binds HaoDanKuDataBean rows into the horizontal item block and opens ShopDetailsActivity when a
 * row is tapped. convert maps the bean's item fields onto the same view ids as the GoodsDataBean
 * adapter, and computes the commission from the end price and tkrates. On tap it builds a new
 * GoodsDataBean carrying only the item id. The details screen therefore gets the same bean type
 * under the same extra key as from ShopDetailsAdapter. One timestamp shared by every row limits
 * launches to one per second.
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
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.network.NumberUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class ShopDetailsHDKAdapter extends XRecyclerAdapter<HaoDanKuDataBean> {
    private boolean list = true;
    /**
     * Time in ms of the last accepted tap on any row; it starts at -1 so the first tap is never
     * dropped.
     */
    private long itemClickTime = -1;

    public ShopDetailsHDKAdapter(Context context,  int layoutId, List<HaoDanKuDataBean> datas) {
        super(context, layoutId, datas);
    }

    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final HaoDanKuDataBean bean, final int position) {

        //标题
        if (TextUtils.isEmpty(bean.getItemtitle())) {
            holder.setText(R.id.tvHorizontalTitle, "");
        } else {
            if (bean.getItemtitle().length() > 0) {
                // Two transparent leading characters (span 0 to 2) take up width but stay
                // invisible, so the visible item title starts after a two-character gap.
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩啊" + bean.getItemtitle());

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                spannableBuilder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvHorizontalTitle, spannableBuilder);
            }
        }

        //图片
        Glide.with(mContext).load(bean.getItempic()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));

        //券后价格
        if (TextUtils.isEmpty(bean.getItemendprice())) {
            holder.setText(R.id.tvHorizontalMoney, "");
        } else {
            holder.setText(R.id.tvHorizontalMoney, bean.getItemendprice());
        }
        //原价
        if (TextUtils.isEmpty(bean.getItemprice())) {
            holder.setText(R.id.tvHorizontalOriginalPrice, "");
        } else {
            holder.setText(R.id.tvHorizontalOriginalPrice, "¥" + bean.getItemprice());
        }
        TextView tvHorizontalOriginalPrice = holder.getView(R.id.tvHorizontalOriginalPrice);
        tvHorizontalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        //销量
        if (TextUtils.isEmpty(bean.getItemsale())) {
            holder.setText(R.id.tvHorizontalNumber, "月销0件");
        } else {
            // itemsale must be a whole-number string, because Long.parseLong throws
            // NumberFormatException on anything else.
            holder.setText(R.id.tvHorizontalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getItemsale())) + "件");
        }
        //店铺名称
        if (TextUtils.isEmpty(bean.getShopname())) {
            holder.setText(R.id.tvHorizontalShopTitle, "");
        } else {
            holder.setText(R.id.tvHorizontalShopTitle, bean.getShopname());
        }

        //店铺类型 B 天猫，其余淘宝
        if (!TextUtils.isEmpty(bean.getShoptype()) && bean.getShoptype().equals("B")) {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_tianmao);
        } else {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_taobao);
        }
        //是否有佣金
        if (!TextUtils.isEmpty(bean.getTkrates()) && !TextUtils.isEmpty(bean.getItemendprice()) && Double.parseDouble(bean.getTkrates()) > 0) {
            holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getItemendprice()), Double.parseDouble(bean.getTkrates()), 0))));
        } else {
            holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy,"0.0"));
        }
        //是否有优惠卷
        if (!TextUtils.isEmpty(bean.getCouponmoney()) && !(Double.parseDouble(bean.getCouponmoney()) <= 0)) {
            holder.setVisible(R.id.llHorizontalTicket, true);
            holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
            holder.setText(R.id.tvHorizontalTicketMoney, bean.getCouponmoney());
        } else {
            holder.setVisible(R.id.llHorizontalTicket, false);
            holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
            holder.setText(R.id.tvHorizontalMoney, bean.getItemprice());
            holder.setText(R.id.tvHorizontalTicketMoney, "");
        }


        holder.setOnClickListener(R.id.llHorizontal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-second throttle as the other adapters: with the last tap at 5000 ms, a
                // tap at 5800 is dropped and a tap at 6001 passes.
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();

                // Only goods_id is set on the new bean. itemid must be a whole-number string, and
                // a parse failure here happens after itemClickTime has already been updated.
                GoodsDataBean bean1=new GoodsDataBean();
                bean1.setGoods_id(Long.parseLong(bean.getItemid()));

                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                // Passed under the key "bean" as in ShopDetailsAdapter, so the activity receives a
                // GoodsDataBean from either adapter.
                intent.putExtra("bean", bean1);
                mContext.startActivity(intent);
            }
        });
    }
}
