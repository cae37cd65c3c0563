/*
 * Binds one JD search-result bean into a row that holds both a horizontal and a vertical layout.
 * The list flag decides which layout is shown and which is hidden. convert fills the title, image,
 * prices, count, shop name, estimated income and coupon block from the bean's string fields. In
 * each branch the coupon check runs last and may overwrite the price written earlier. The flag is
 * read at bind time, so a change reaches only rows bound afterwards.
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
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.network.NumberUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;

import java.util.List;

/**
 * 京东搜索结果adapter，支持横向与纵向两种样式
 */
public class SearchResultJDAdapter extends XRecyclerAdapter<JingDongDataBean> {

    /**
     * Selects the layout per bind: true, the default, fills the horizontal views and false fills
     * the vertical ones.
     */
    private boolean list = true;

    public SearchResultJDAdapter(Context context, int layoutId, List<JingDongDataBean> datas) {
        super(context, layoutId, datas);
    }

    public boolean isList() {
        return list;
    }

    /**
     * Only stores the flag; rows already on screen keep their current layout until the adapter
     * rebinds them, for example after a data-set change notification.
     */
    public void setList(boolean list) {
        this.list = list;
    }

    /**
     * Called for each row by the base adapter. Rows are recycled, so each branch sets the
     * visibility, text or image of every view it uses, and nothing from a previously bound item
     * stays visible.
     */
    @Override
    public void convert(RecyclerViewHolder holder, JingDongDataBean item, int position) {
        if (isList()) {
            holder.setVisible(R.id.llHorizontal, true);
            holder.setVisible(R.id.llVertical, false);
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_jingdong);
            // Empty or null names clear the title. Names of one or two characters are shown as
            // they are with no prefix, and only longer names get the hidden prefix.
            if (TextUtils.isEmpty(item.getGoods_name())){
                holder.setText(R.id.tvHorizontalTitle,"");
            } else if (item.getGoods_name().length() > 2) {
                // The bracket test uses the trimmed name, but the prefix is prepended to the
                // untrimmed one. For "Shoes" the builder holds 缩aShoes and the span covers indexes
                // 0 to 2. Only Shoes stays visible, behind a gap two characters wide.
                if (item.getGoods_name().trim().startsWith("【")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("缩" + item.getGoods_name());
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    // SPAN_INCLUSIVE_EXCLUSIVE over 0..1 paints just the first character
                    // transparent. It still takes its width, so the name starts after a
                    // one-character gap.
                    builder.setSpan(yellowSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder("缩a" + item.getGoods_name());
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    builder.setSpan(yellowSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, builder);
                }
            } else {
                holder.setText(R.id.tvHorizontalTitle, item.getGoods_name());
            }

            // The same default drawable is used while loading and on failure, so an empty or
            // broken image URL leaves that drawable showing.
            Glide.with(mContext).load(item.getGoods_img()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));
            // The coupon price is shown as given, with no currency sign. The discount check below
            // may replace it with the goods price.
            if (TextUtils.isEmpty(item.getCoupon_price())){
                holder.setText(R.id.tvHorizontalMoney,"");
            } else holder.setText(R.id.tvHorizontalMoney, item.getCoupon_price());
            if (TextUtils.isEmpty(item.getGoods_price())){
                holder.setText(R.id.tvHorizontalOriginalPrice,"");
            } else holder.setText(R.id.tvHorizontalOriginalPrice,"¥" +  item.getGoods_price());
            // setFlags replaces the paint's flags instead of adding to them, so strike-through and
            // anti-aliasing are the only flags left. It runs on every bind, so recycled rows look
            // the same.
            TextView tvHHT = holder.getView(R.id.tvHorizontalOriginalPrice);
            tvHHT.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The count is placed between a fixed prefix and suffix with no formatting.
            holder.setText(R.id.tvHorizontalNumber, "已看" + item.getInOrderCount30Days() + "人");
            if (TextUtils.isEmpty(item.getShop_name())){
                holder.setText(R.id.tvHorizontalShopTitle, "");
            } else holder.setText(R.id.tvHorizontalShopTitle, item.getShop_name());
            // The coupon price is parsed only when commission is above zero and the price is not
            // empty. It must then be a numeric string, or parseDouble throws.
            if (item.getCommission() > 0 && !TextUtils.isEmpty(item.getCoupon_price())){
                // The income is calcCommission applied to the parsed coupon price and the
                // commission, passed through formatNumber and inserted into the yjsy string
                // resource. Otherwise the same resource shows 0.0.
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(item.getCoupon_price()), item.getCommission(), 0))));
            } else {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            // The || short-circuits, so an empty discount is never parsed. With "0" or a negative
            // value, the ticket block and the struck-through original price are hidden. The money
            // view is then rewritten with the goods price, replacing the coupon price set above.
            // With "5", the block shows 5.
            if (TextUtils.isEmpty(item.getDiscount_price()) || Double.parseDouble(item.getDiscount_price()) <= 0) {
                holder.setVisible(R.id.llHorizontalTicket, false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
                holder.setText(R.id.tvHorizontalMoney, item.getGoods_price());
                holder.setText(R.id.tvHorizontalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llHorizontalTicket, true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
                holder.setText(R.id.tvHorizontalTicketMoney, item.getDiscount_price());
            }

        } else {
            // The vertical branch differs from the horizontal one in two ways. Any non-empty name
            // gets the hidden prefix whatever its length, and the original price has no ¥ sign.
            holder.setVisible(R.id.llHorizontal, false);
            holder.setVisible(R.id.llVertical, true);
            holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_jingdong);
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
            Glide.with(mContext).load(item.getGoods_img()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));
            if (TextUtils.isEmpty(item.getCoupon_price())){
                holder.setText(R.id.tvVerticalMoney,"");
            }else holder.setText(R.id.tvVerticalMoney, item.getCoupon_price());
            if (TextUtils.isEmpty(item.getGoods_price())){
                holder.setText(R.id.tvVerticalOriginalPrice,"");
            }else holder.setText(R.id.tvVerticalOriginalPrice, item.getGoods_price());
            TextView tvVHOT = holder.getView(R.id.tvVerticalOriginalPrice);
            tvVHOT.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            holder.setText(R.id.tvVerticalNumber, "已看" + item.getInOrderCount30Days() + "人");

            // As in the horizontal layout, the coupon price must parse as a number whenever
            // commission is positive and the price is not empty.
            if (item.getCommission() > 0 && !TextUtils.isEmpty(item.getCoupon_price())){
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(item.getCoupon_price()), item.getCommission(), 0))));
            } else {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            // Same rule as the horizontal branch: an empty or non-positive discount hides the
            // ticket block and shows the goods price in the money view.
            if (TextUtils.isEmpty(item.getDiscount_price()) || Double.parseDouble(item.getDiscount_price()) <= 0) {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                holder.setText(R.id.tvVerticalMoney, item.getGoods_price());
                holder.setText(R.id.tvVerticalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                holder.setText(R.id.tvVerticalTicketMoney, item.getDiscount_price());
            }
        }
    }

}
