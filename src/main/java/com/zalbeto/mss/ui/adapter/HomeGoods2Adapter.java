/*
 * Binds GoodsDataBean items into rows of a CommonAdapter for the home product list. It fills in
 * title, image, coupon, prices, sales, shop type and commission, and opens ShopDetailsActivity
 * with the whole bean on click. Rows flagged isEnd2 or isEnd3 are marker rows and get no binding.
 * Unlike the HaoDanKu adapters, coupon presence comes from an integer flag and the commission is
 * shown as delivered, not computed. A per-adapter click timestamp limits how fast taps are handled
 * across all rows.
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
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

/**
 * Description:首页商品列表
 */

public class HomeGoods2Adapter extends CommonAdapter<GoodsDataBean> {
    private long itemClickTime = -1;

    public HomeGoods2Adapter(Context content, List<GoodsDataBean> dataList, OnItemClickListener<GoodsDataBean> onItemClickListener) {
        super(content, dataList, onItemClickListener);
    }

    @Override
    public void convert(BaseViewHolder holder, final GoodsDataBean bean, int position) {
        // isEnd2 is checked before isEnd3, so a bean with both set takes the first branch. Either
        // way nothing is bound.
        if (bean.isEnd2 == true) {//末尾提示
        } else if (bean.isEnd3 == true) {//位置那里的提示
        } else {
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.setText(R.id.tvVerticalTitle, "");
            } else {
                // The title is non-empty here, so this branch always runs. A fixed prefix is put
                // in front, and the span over 0..3 makes its three characters transparent, leaving
                // blank space of that width before the visible title.
                if (bean.getTitle().length() > 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("缩啊a" + bean.getTitle());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    builder.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvVerticalTitle, builder);
                }
            }

            Glide.with(mContext).load(bean.getPict_url()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));
            if (TextUtils.isEmpty(bean.getCoupon_amount())) {
                holder.setText(R.id.tvVerticalTicketMoney, "");
            } else {
                holder.setText(R.id.tvVerticalTicketMoney, bean.getCoupon_amount());
            }
            if (TextUtils.isEmpty(bean.getJh_price())) {
                holder.setText(R.id.tvVerticalMoney, "");
            } else {
                holder.setText(R.id.tvVerticalMoney, "¥" + bean.getJh_price());
            }
            if (TextUtils.isEmpty(bean.getZk_price())) {
                holder.setText(R.id.tvVerticalOriginalPrice, "");
            } else {
                holder.setText(R.id.tvVerticalOriginalPrice, bean.getZk_price());
            }
            TextView textView = (TextView) holder.getView(R.id.tvVerticalOriginalPrice);
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            if (TextUtils.isEmpty(bean.getVolume())) {
                holder.setText(R.id.tvVerticalNumber, "月销0件");
            } else {
                // volume must parse as a long when it is non-empty. An empty value shows a fixed
                // zero-sales label instead.
                holder.setText(R.id.tvVerticalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
            }
            // A user_type of "1" picks the first shop-type icon. Any other value, including empty
            // or null, picks the other one.
            if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
            } else {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);
            }
            // An is_coupon of 0 hides the coupon box and the struck price, and overwrites
            // tvVerticalMoney with zk_price, replacing the jh_price set above. Any other value
            // shows both views.
            if (bean.getIs_coupon() == 0) {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                holder.setText(R.id.tvVerticalMoney, bean.getZk_price());
            } else {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
            }
            // The commission string is passed as-is into the yjsy format string. An empty
            // commission falls back to "0.0".
            if (!TextUtils.isEmpty(bean.getCommission())) {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, bean.getCommission()));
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
                    Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                    // The full bean goes to the details screen under the "bean" extra. The
                    // HaoDanKu adapters send a bean built from the id instead.
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
