/*
 * Binds HaoDanKu product beans into CommonAdapter rows of the home list. On click it opens
 * ShopDetailsActivity with a GoodsDataBean built from the item id. Marker rows (isEnd2, isEnd3)
 * get no binding, and rows with isEnd have their content hidden. All other rows get title, image,
 * prices, sales, shop type, coupon, and a commission computed by NumberUtils from the end price
 * and rate. Numeric strings are parsed in place, so non-empty sale, coupon, rate, price and id
 * fields must hold valid numbers.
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
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.OnItemClickListener;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class HomeGoodsHDKAdapter extends CommonAdapter<HaoDanKuDataBean> {
    /**
     * Milliseconds of the last accepted click across all rows. It stays -1 until the first click.
     */
    private long itemClickTime = -1;

    public HomeGoodsHDKAdapter(Context content, List<HaoDanKuDataBean> dataList, OnItemClickListener<HaoDanKuDataBean> onItemClickListener) {
        super(content, dataList, onItemClickListener);
    }

    @Override
    public void convert(BaseViewHolder holder, final HaoDanKuDataBean bean, int position) {
        if (bean.isEnd2 == true) {//末尾提示
        } else if (bean.isEnd3 == true) {//位置那里的提示
        } else {
            // isEnd hides llVertical and skips the rest. The else branch shows it again, which
            // matters when the row was hidden for an earlier item.
            if (bean.isEnd) {//隐藏
                holder.setVisible(R.id.llVertical, false);
            } else {
                holder.setVisible(R.id.llVertical, true);
                if (TextUtils.isEmpty(bean.getItemtitle())) {
                    holder.setText(R.id.tvVerticalTitle, "");
                } else {
                    // Titles longer than three characters get the fixed prefix with its three
                    // transparent characters. For example, "abcd" is indented, while "abc" is
                    // shown as is.
                    if (bean.getItemtitle().length() > 3) {
                        SpannableStringBuilder builder = new SpannableStringBuilder("缩啊a" + bean.getItemtitle());
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                        builder.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.setText(R.id.tvVerticalTitle, builder);
                    } else {
                        holder.setText(R.id.tvVerticalTitle, bean.getItemtitle());
                    }
                }
                Glide.with(mContext).load(bean.getItempic()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));
                if (TextUtils.isEmpty(bean.getItemendprice())) {
                    holder.setText(R.id.tvVerticalMoney, "");
                } else {
                    holder.setText(R.id.tvVerticalMoney, bean.getItemendprice());
                }
                if (TextUtils.isEmpty(bean.getItemprice())) {
                    holder.setText(R.id.tvVerticalOriginalPrice, "");
                } else {
                    holder.setText(R.id.tvVerticalOriginalPrice, "¥" + bean.getItemprice());
                }
                TextView textView = (TextView) holder.getView(R.id.tvVerticalOriginalPrice);
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                if (TextUtils.isEmpty(bean.getItemsale())) {
                    holder.setText(R.id.tvVerticalNumber, "月销0件");
                } else {
                    // itemsale must parse as a long when it is non-empty. The value is then
                    // formatted by PelraniaUtils.wanJian.
                    holder.setText(R.id.tvVerticalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getItemsale())) + "件");
                }
                // A shoptype of "B" picks the first shop-type icon. Any other value, including
                // empty, picks the second.
                if (!TextUtils.isEmpty(bean.getShoptype()) && bean.getShoptype().equals("B")) {
                    holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
                } else {
                    holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);
                }
                // The coupon is shown only if couponmoney parses to more than zero. Otherwise both
                // coupon views are hidden and tvVerticalMoney is overwritten with itemprice. That
                // replaces the end price set earlier, so this block must come after that
                // assignment.
                if (!TextUtils.isEmpty(bean.getCouponmoney()) && !(Double.parseDouble(bean.getCouponmoney()) <= 0)) {
                    holder.setVisible(R.id.llVerticalTicket, true);
                    holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                    holder.setText(R.id.tvVerticalTicketMoney, bean.getCouponmoney());
                } else {
                    holder.setVisible(R.id.llVerticalTicket, false);
                    holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                    holder.setText(R.id.tvVerticalMoney, bean.getItemprice());
                    holder.setText(R.id.tvVerticalTicketMoney,  "");
                }
                // The rate is checked first. With an empty or non-positive rate, the income shows
                // "0.0" without parsing the end price.
                if (!TextUtils.isEmpty(bean.getTkrates()) && Double.parseDouble(bean.getTkrates()) > 0 && !TextUtils.isEmpty(bean.getItemendprice())) {
                    // itemendprice must parse as a double when it is non-empty and the rate is positive.
                    holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getItemendprice()), Double.parseDouble(bean.getTkrates()),0))));
                } else {
                    holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
                }


                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //防止快速点击
                        if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) {
                            return;
                        }
                        itemClickTime = System.currentTimeMillis();
                        // Only goods_id is set on the new bean, parsed from itemid as a long,
                        // before the bean is sent under the "bean" extra.
                        GoodsDataBean mGoodsDataBean = new GoodsDataBean();
                        mGoodsDataBean.setGoods_id(Long.parseLong(bean.getItemid()));
                        Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                        intent.putExtra("bean", mGoodsDataBean);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }
}
