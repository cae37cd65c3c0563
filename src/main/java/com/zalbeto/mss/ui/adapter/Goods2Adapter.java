/*
 * Binds ZheTaoKeDataBean rows in a BaseHeaderAdapter list: title, tao_title, picture, after-coupon
 * price, original price, monthly sales, estimated income and coupon amount, and opens
 * ShopDetailsActivity when a row is tapped. The coupon amount decides which price is shown: with
 * no positive coupon, size replaces quanhou_jiage as the main price. One itemClickTime field,
 * shared by all rows of the adapter, throttles taps so that a quick double tap opens only one
 * details screen.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.ZheTaoKeDataBean;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class Goods2Adapter extends BaseHeaderAdapter<ZheTaoKeDataBean> {
    public Goods2Adapter(Context context, List<ZheTaoKeDataBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, final ZheTaoKeDataBean bean, int position) {
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvTitle, "");
        } else {
            holder.setText(R.id.tvTitle, bean.getTitle());
        }
        if (TextUtils.isEmpty(bean.getTao_title())) {
            holder.setText(R.id.tvContent, "");
        } else {
            holder.setText(R.id.tvContent, bean.getTao_title());
        }
        Glide.with(context)
                .load(bean.getPict_url())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));

        if (TextUtils.isEmpty(bean.getQuanhou_jiage())) {
            holder.setText(R.id.tvMoney, "");
        } else {
            holder.setText(R.id.tvMoney, bean.getQuanhou_jiage());
        }
        // size is shown with a ¥ sign as the struck-through original price.
        if (TextUtils.isEmpty(bean.getSize())) {
            holder.setText(R.id.tvOriginalPrice, "");
        } else {
            holder.setText(R.id.tvOriginalPrice, "¥" + bean.getSize());
        }
        ((TextView) holder.getView(R.id.tvOriginalPrice)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        if (TextUtils.isEmpty(bean.getVolume())) {
            holder.setText(R.id.tvNumber, "月销0件");
        } else {
            holder.setText(R.id.tvNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
        }

        // Income appears only when tkfee3 is positive and quanhou_jiage is not empty. The income
        // figure itself is computed from quanhou_jiage and tkrate3, so both must then parse as
        // doubles.
        if (!TextUtils.isEmpty(bean.getTkfee3()) && Double.parseDouble(bean.getTkfee3()) > 0 && !TextUtils.isEmpty(bean.getQuanhou_jiage())) {
            holder.setText(R.id.tvIncome, context.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getQuanhou_jiage()), Double.parseDouble(bean.getTkrate3()), 0))));
        } else {
            holder.setText(R.id.tvIncome, context.getString(R.string.yjsy, "0.0"));
        }
        // An empty or non-positive coupon_info_money hides the ticket block and original price and
        // shows size as the price; for example coupon "0", quanhou_jiage "8.9" and size "12.9"
        // shows 12.9. A non-empty value must parse as a double. This runs after the income line,
        // which still used quanhou_jiage.
        if (TextUtils.isEmpty(bean.getCoupon_info_money()) || Double.parseDouble(bean.getCoupon_info_money()) <= 0) {
            holder.setVisible(R.id.llTicket, false);
            holder.setVisible(R.id.tvOriginalPrice, false);
            holder.setText(R.id.tvMoney, bean.getSize());
            holder.setText(R.id.tvTicketMoney, "");
        } else {
            holder.setVisible(R.id.llTicket, true);
            holder.setVisible(R.id.tvOriginalPrice, true);
            holder.setText(R.id.tvTicketMoney, bean.getCoupon_info_money());
        }

        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within one second
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                GoodsDataBean goodsDataBean = new GoodsDataBean();
                // tao_id must parse as a long; only the id and shop icon are copied into the
                // GoodsDataBean passed as the "bean" extra.
                goodsDataBean.setGoods_id(Long.parseLong(bean.getTao_id()));
                goodsDataBean.setShopIcon(bean.getShopIcon());
                Intent intent = new Intent(context, ShopDetailsActivity.class);
                intent.putExtra("bean", goodsDataBean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Time of the last accepted tap in milliseconds, -1 until the first one.
     */
    private long itemClickTime = -1;
}
