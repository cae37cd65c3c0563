/*
 * Binds one PDD search-result bean into a row holding both a horizontal and a vertical layout,
 * showing one of them according to the list flag. Unlike the string-based adapters, prices,
 * discount, commission share and sales come from the bean as numbers and are compared with zero
 * directly, so nothing here parses text. The original price prefers price_pg over the price
 * string. The no-coupon branch runs last and may overwrite the price written earlier.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.network.NumberUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;

import java.util.List;

/**
 * 拼多多搜索结果adapter，支持横向与纵向两种样式
 */
public class SearchResultPDD2Adapter extends XRecyclerAdapter<PinDuoDuoDataBean> {

    /**
     * True, the default, binds the horizontal views; false binds the vertical ones.
     */
    private boolean list = true;

    public SearchResultPDD2Adapter(Context context, int layoutId, List<PinDuoDuoDataBean> datas) {
        super(context, layoutId, datas);
    }

    public boolean isList() {
        return list;
    }

    /**
     * Only stores the flag; rows already bound keep their layout until the adapter rebinds them.
     */
    public void setList(boolean list) {
        this.list = list;
    }

    /**
     * Called for each recycled row. Each branch sets both layouts' visibility and every view it
     * fills, so values from the previously bound item never remain.
     */
    @Override
    public void convert(RecyclerViewHolder holder, PinDuoDuoDataBean item, int position) {
        if (isList()) {
            holder.setVisible(R.id.llHorizontal, true);
            holder.setVisible(R.id.llVertical, false);
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_pinduoduo);
            // Every non-empty name gets the hidden prefix, whatever its length. Names starting
            // with 【 after trimming get one transparent character; the others get two.
            if (TextUtils.isEmpty(item.getGoods_name())){
                holder.setText(R.id.tvHorizontalTitle,"");
            } else {
                if (item.getGoods_name().trim().startsWith("【")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("缩" + item.getGoods_name());
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    // The span makes index 0 transparent but keeps its width, so the visible title
                    // starts after a one-character gap.
                    builder.setSpan(yellowSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder("缩a" + item.getGoods_name());
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    builder.setSpan(yellowSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, builder);
                }
            }

            // The image comes from picurl, with the same default drawable shown while loading and
            // on failure.
            Glide.with(mContext).load(item.getPicurl()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));
            // When price_after is positive, it is shown by plain string concatenation with no
            // formatting or currency sign. Otherwise the money view is cleared.
            if (item.getPrice_after()>0)
                holder.setText(R.id.tvHorizontalMoney, item.getPrice_after()+"");
            else holder.setText(R.id.tvHorizontalMoney, "");
            // A positive price_pg is shown as ¥ plus formatNumber's output. Only when price_pg is
            // not positive is the price string used, and an empty string clears the view.
            if (item.getPrice_pg()>0)
                holder.setText(R.id.tvHorizontalOriginalPrice, "¥"+ NumberUtils.formatNumber(item.getPrice_pg()));
            else if (TextUtils.isEmpty(item.getPrice())){
                holder.setText(R.id.tvHorizontalOriginalPrice,"");
            } else {
                holder.setText(R.id.tvHorizontalOriginalPrice,"¥" +  item.getPrice());
            }
            // setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing.
            // It runs on every bind, so recycled rows stay consistent.
            TextView tvHHT = holder.getView(R.id.tvHorizontalOriginalPrice);
            tvHHT.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The sales value is put between a fixed prefix and suffix as it stands.
            holder.setText(R.id.tvHorizontalNumber, "月销" + item.getSales() + "件");
            if (TextUtils.isEmpty(item.getShopname())){
                holder.setText(R.id.tvHorizontalShopTitle, "");
            } else holder.setText(R.id.tvHorizontalShopTitle, item.getShopname());
            // Only commissionshare is checked. price_after is passed to calcCommission as it is,
            // even when the check above found it not positive.
            if (item.getCommissionshare() > 0){
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(item.getPrice_after(), item.getCommissionshare(), 0))));
            } else {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            // With no discount, the money view is rewritten and replaces the price_after text from
            // above. It shows ¥ plus the formatted price_pg when price_pg is positive, and the raw
            // price string otherwise. For example, discount 0 and price_pg 0 with price "12" gives
            // 12.
            if (item.getDiscount() <= 0) {//无优惠券
                holder.setVisible(R.id.llHorizontalTicket, false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
                if (item.getPrice_pg()>0)
                    holder.setText(R.id.tvHorizontalMoney, "¥"+NumberUtils.formatNumber(item.getPrice_pg()));
                else holder.setText(R.id.tvHorizontalMoney, item.getPrice());
                holder.setText(R.id.tvHorizontalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llHorizontalTicket, true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
                // A positive discount is shown by concatenation, without formatting.
                holder.setText(R.id.tvHorizontalTicketMoney, item.getDiscount() + "");
            }

        } else {
            // The vertical branch repeats the horizontal rules, apart from the ¥ handling noted
            // below.
            holder.setVisible(R.id.llHorizontal, false);
            holder.setVisible(R.id.llVertical, true);
            holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_pinduoduo);
            if (TextUtils.isEmpty(item.getGoods_name())){
                holder.setText(R.id.tvVerticalTitle,"");
            }else if (item.getGoods_name().trim().startsWith("【")) {
                SpannableStringBuilder builder = new SpannableStringBuilder("缩" + item.getGoods_name());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                builder.setSpan(yellowSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvVerticalTitle, builder);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder("缩a" + item.getGoods_name());
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                builder.setSpan(yellowSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvVerticalTitle, builder);
            }
            Glide.with(mContext).load(item.getPicurl()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));
            if (item.getPrice_after()>0)
                holder.setText(R.id.tvVerticalMoney, item.getPrice_after()+"");
            else holder.setText(R.id.tvVerticalMoney, "");
            // Here the original price carries ¥ only when it comes from price_pg. The raw price
            // string is shown without the sign.
            if (item.getPrice_pg()>0)
                holder.setText(R.id.tvVerticalOriginalPrice, "¥"+NumberUtils.formatNumber(item.getPrice_pg()));
            else if (TextUtils.isEmpty(item.getPrice())){
                holder.setText(R.id.tvVerticalOriginalPrice,"");
            } else holder.setText(R.id.tvVerticalOriginalPrice,item.getPrice());
            TextView tvVHOT = holder.getView(R.id.tvVerticalOriginalPrice);
            tvVHOT.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            holder.setText(R.id.tvVerticalNumber, "月销" + item.getSales() + "件");

            if (item.getCommissionshare() > 0)
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(item.getPrice_after(), item.getCommissionshare(), 0))));
            else holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
            // Same override as the horizontal branch: no positive discount means ¥ plus price_pg
            // or the raw price in the money view, and the ticket block is hidden.
            if (item.getDiscount() <= 0) {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                if (item.getPrice_pg()>0)
                    holder.setText(R.id.tvVerticalMoney, "¥"+ NumberUtils.formatNumber(item.getPrice_pg()));
                else holder.setText(R.id.tvVerticalMoney, item.getPrice());
                holder.setText(R.id.tvVerticalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                holder.setText(R.id.tvVerticalTicketMoney, item.getDiscount() + "");
            }
        }
    }

}
