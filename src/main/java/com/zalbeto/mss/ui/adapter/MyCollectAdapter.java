/*
 * Binds collected goods records to rows of a header-capable list. Each bind fills a row's type
 * icon, title, image, coupon, prices, monthly sales, shop name and commission from a
 * GoodsDataBean, then wires two click handlers. Tapping the row opens ShopDetailsActivity with the
 * bean, and tapping the delete view hands the row position to an ItemListener set through
 * setListener. Both handlers share one timestamp, so an accepted tap on either one blocks both for
 * about a second, across all rows.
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
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class MyCollectAdapter extends BaseHeaderAdapter<GoodsDataBean> {

    /**
     * Receives delete taps and stays null until setListener is called; while it is null a delete
     * tap still updates the click time but reports nothing.
     */
    private ItemListener listener;
    /**
     * Time in milliseconds of the last accepted tap, shared by every row's item and delete
     * handlers; -1 means no tap yet, which the > 0 check lets through.
     */
    private long itemClickTime = -1;

    public MyCollectAdapter(Context context, List<GoodsDataBean> data, int layoutId) {
        super(context, data, layoutId);
    }


    @Override
    public void convert(BaseViewHolder holder, GoodsDataBean bean, int position) {
        // Only a user_type of exactly "1" selects the first type icon; null, empty or any other
        // value falls to the second.
        if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_tianmao);
        } else {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_taobao);
        }
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvHorizontalTitle, "");
        } else {
            if (bean.getTitle().length()>0) {
                // The two-character prefix is made transparent by the span from 0 to 2, so it
                // takes up width before the title without being seen: a 5-character title becomes
                // 7 characters, with only indices 0 and 1 hidden.
                SpannableStringBuilder ssb = new SpannableStringBuilder("缩啊" + bean.getTitle());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                ssb.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvHorizontalTitle, ssb);
            }

        }

        Glide.with(context).load(bean.getPict_url())
                .placeholder(R.drawable.default_error) //图片加载出来前，显示的图片
                .error(R.drawable.default_error) //图片加载失败后，显示的图片
                .into(holder.getImageView(R.id.ivHorizontalIcon));

        if (TextUtils.isEmpty(bean.getCoupon_amount())) {
            holder.setText(R.id.tvHorizontalTicketMoney, "");
        } else {
            holder.setText(R.id.tvHorizontalTicketMoney, bean.getCoupon_amount());
        }
        if (TextUtils.isEmpty(bean.getJh_price())) {
            holder.setText(R.id.tvHorizontalMoney, "");
        } else {
            holder.setText(R.id.tvHorizontalMoney, bean.getJh_price());
        }
        if (TextUtils.isEmpty(bean.getZk_price())) {
            holder.setText(R.id.tvHorizontalOriginalPrice, "");
        } else {
            holder.setText(R.id.tvHorizontalOriginalPrice, "¥" + bean.getZk_price());
        }
        ((TextView) holder.getView(R.id.tvHorizontalOriginalPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        // A non-empty volume must parse as a long, or Long.parseLong throws NumberFormatException
        // and the bind stops here. The parsed count goes through PelraniaUtils.wanJian before
        // being wrapped in the sales label, while an empty volume shows 0 directly.
        if (TextUtils.isEmpty(bean.getVolume())) {
            holder.setText(R.id.tvHorizontalNumber, "月销0件");
        } else {
            holder.setText(R.id.tvHorizontalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
        }
        if (TextUtils.isEmpty(bean.getShop_title())) {
            holder.setText(R.id.tvHorizontalShopTitle, "");
        } else {
            holder.setText(R.id.tvHorizontalShopTitle, bean.getShop_title());
        }

        // An empty commission is shown as "0.0" through the same yjsy format string, so the income
        // view is never blank.
        if (!TextUtils.isEmpty(bean.getCommission())) {
            holder.setText(R.id.tvHorizontalIncome, context.getString(R.string.yjsy, bean.getCommission()));
        } else {
            holder.setText(R.id.tvHorizontalIncome, context.getString(R.string.yjsy, "0.0"));

        }

        // This runs after the price fields on purpose: with no coupon it overwrites
        // tvHorizontalMoney with zk_price in place of jh_price, and hides the coupon block and the
        // struck-through original price. Both branches set visibility because rows are reused, so
        // a coupon row bound after a no-coupon row needs its views shown again.
        if (bean.getIs_coupon() == 0) { //没有优惠券显示原价
            holder.setVisible(R.id.llHorizontalTicket, false);
            holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
            holder.setText(R.id.tvHorizontalMoney, bean.getZk_price());
        } else {
            holder.setVisible(R.id.llHorizontalTicket, true);
            holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
        }

        holder.getView(R.id.llHorizontal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a tap within 1000 ms of the last accepted one, inclusive, is dropped.
                // With a tap accepted at 5000, a tap at 6000 is dropped and one at 6001 goes
                // through.
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis())
                    return;
                itemClickTime = System.currentTimeMillis();
                Logger.e("meifanying");
                Intent intent = new Intent(context, ShopDetailsActivity.class);
                // The whole bean is handed to the details screen under the "bean" key.
                intent.putExtra("bean", bean);
                context.startActivity(intent);
            }
        });
        holder.getView(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis())
                    return;
                itemClickTime = System.currentTimeMillis();
                // Reports the position this row had when it was last bound, with 0 as the second
                // argument.
                if (null != listener) listener.onListener(position, 0);
            }
        });
    }
    /**
     * Replaces any earlier listener; passing null turns delete reporting off.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
