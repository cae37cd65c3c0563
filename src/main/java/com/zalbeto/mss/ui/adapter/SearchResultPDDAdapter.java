/*
 * Binds one PDD search-result bean into a row holding both a horizontal and a vertical layout,
 * showing one of them according to the list flag. Title, image, shop name, after-coupon price,
 * price and coupon discount are read from the bean as strings. The after-coupon price and the
 * coupon discount are parsed only where the income and coupon rules need numbers. In each branch
 * the coupon check runs last and can replace the after-coupon price with the plain price.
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
public class SearchResultPDDAdapter extends XRecyclerAdapter<PinDuoDuoDataBean> {

    /**
     * True, the default, selects the horizontal views; false selects the vertical ones.
     */
    private boolean list = true;

    public SearchResultPDDAdapter(Context context, int layoutId, List<PinDuoDuoDataBean> datas) {
        super(context, layoutId, datas);
    }

    public boolean isList() {
        return list;
    }

    /**
     * Only stores the flag; already-bound rows change layout only when they are bound again.
     */
    public void setList(boolean list) {
        this.list = list;
    }

    /**
     * Runs for each recycled row. Each branch writes every view it uses and toggles both layouts,
     * so stale values from an earlier item cannot show through.
     */
    @Override
    public void convert(RecyclerViewHolder holder, PinDuoDuoDataBean item, int position) {
        if (isList()) {
            holder.setVisible(R.id.llHorizontal, true);
            holder.setVisible(R.id.llVertical, false);
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_pinduoduo);
            // The title comes from goods_title; an empty or null one clears the view. Any other
            // length gets the hidden prefix.
            if (TextUtils.isEmpty(item.getGoods_title())){
                holder.setText(R.id.tvHorizontalTitle,"");
            } else {
                // The trimmed title decides the prefix, which is prepended to the untrimmed title.
                // For "【New】Bag" the builder holds 缩【New】Bag and only index 0 becomes transparent.
                // For "Bag" it holds 缩aBag and indexes 0 and 1 become transparent.
                if (item.getGoods_title().trim().startsWith("【")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("缩" + item.getGoods_title());
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    builder.setSpan(yellowSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder("缩a" + item.getGoods_title());
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    builder.setSpan(yellowSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, builder);
                }
            }

            // The image URL is index_image, with the same default drawable as placeholder and
            // error image.
            Glide.with(mContext).load(item.getIndex_image()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));
            // The after-coupon price is shown as given, without a sign. It may be replaced below
            // when no coupon applies.
            if (TextUtils.isEmpty(item.getAfter_coupon_price())){
                holder.setText(R.id.tvHorizontalMoney,"");
            } else holder.setText(R.id.tvHorizontalMoney, item.getAfter_coupon_price() );
            // In this layout the original price gets a ¥ prefix; an empty price clears the view.
            if (TextUtils.isEmpty(item.getPrice())){
                holder.setText(R.id.tvHorizontalOriginalPrice,"");
            } else holder.setText(R.id.tvHorizontalOriginalPrice,"¥" +  item.getPrice());
            // setFlags overwrites the existing flags with strike-through and anti-aliasing on each
            // bind.
            TextView tvHHT = holder.getView(R.id.tvHorizontalOriginalPrice);
            tvHHT.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // sale_count is inserted between a fixed prefix and suffix with no formatting.
            holder.setText(R.id.tvHorizontalNumber, "月销" + item.getSale_count() + "件");
            if (TextUtils.isEmpty(item.getMall_name())){
                holder.setText(R.id.tvHorizontalShopTitle, "");
            } else holder.setText(R.id.tvHorizontalShopTitle, item.getMall_name());
            // The after-coupon price is parsed only when percent is above zero and the price is not
            // empty. It must then be a numeric string, or parseDouble throws.
            if (item.getPercent() > 0 && !TextUtils.isEmpty(item.getAfter_coupon_price())){
                // The income is calcCommission over the parsed after-coupon price and percent,
                // then formatNumber, inserted into the yjsy string resource. Otherwise the
                // resource shows 0.0.
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(item.getAfter_coupon_price()), item.getPercent(), 0))));
            } else {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            // The || short-circuits, so an empty coupon_discount is never parsed. With "0" the
            // ticket block and the original price are hidden, and the money view shows the price
            // string instead of the after-coupon price. With "3" the block shows 3.
            if (TextUtils.isEmpty(item.getCoupon_discount()) || Double.parseDouble(item.getCoupon_discount()) <= 0) {//无优惠券
                holder.setVisible(R.id.llHorizontalTicket, false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
                holder.setText(R.id.tvHorizontalMoney, item.getPrice());
                holder.setText(R.id.tvHorizontalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llHorizontalTicket, true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
                holder.setText(R.id.tvHorizontalTicketMoney, item.getCoupon_discount());
            }

        } else {
            // The vertical branch follows the same rules, except that the title prefix has no
            // length condition here either and the original price lacks the ¥ sign.
            holder.setVisible(R.id.llHorizontal, false);
            holder.setVisible(R.id.llVertical, true);
            holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_pinduoduo);
            if (TextUtils.isEmpty(item.getGoods_title())){
                holder.setText(R.id.tvVerticalTitle,"");
            }else if (item.getGoods_title().trim().startsWith("【")) {
                SpannableStringBuilder builder = new SpannableStringBuilder("缩" + item.getGoods_title());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                builder.setSpan(yellowSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvVerticalTitle, builder);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder("缩a" + item.getGoods_title());
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                builder.setSpan(yellowSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvVerticalTitle, builder);
            }
            Glide.with(mContext).load(item.getIndex_image()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));
            if (TextUtils.isEmpty(item.getAfter_coupon_price())){
                holder.setText(R.id.tvVerticalMoney,"");
            }else holder.setText(R.id.tvVerticalMoney, item.getAfter_coupon_price());
            // Unlike the horizontal layout, the original price is shown without a ¥ prefix.
            if (TextUtils.isEmpty(item.getPrice())){
                holder.setText(R.id.tvVerticalOriginalPrice,"");
            }else holder.setText(R.id.tvVerticalOriginalPrice, item.getPrice());
            TextView tvVHOT = holder.getView(R.id.tvVerticalOriginalPrice);
            tvVHOT.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            holder.setText(R.id.tvVerticalNumber, "月销" + item.getSale_count() + "件");

            // As in the horizontal layout, the after-coupon price must parse as a number whenever
            // percent is positive and the price is not empty.
            if (item.getPercent() > 0 && !TextUtils.isEmpty(item.getAfter_coupon_price())){
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(item.getAfter_coupon_price()), item.getPercent(), 0))));
            } else {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            // Same rule as the horizontal branch: an empty or non-positive coupon discount hides
            // the ticket block and puts the plain price in the money view.
            if (TextUtils.isEmpty(item.getCoupon_discount()) || Double.parseDouble(item.getCoupon_discount()) <= 0) {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                holder.setText(R.id.tvVerticalMoney, item.getPrice());
                holder.setText(R.id.tvVerticalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                holder.setText(R.id.tvVerticalTicketMoney, item.getCoupon_discount());
            }
        }
    }

}
