/*
 * Binds JingDongLianMengDataBean search results to a row holding both a horizontal and a vertical
 * layout, and shows only the one chosen by the list flag. The XRecyclerAdapter base calls convert
 * for each position. convert always sets the ic_jingdong icon, then fills the title, first image,
 * prices, 30-day count, estimated income and coupon block from the bean's nested price, image,
 * commission and coupon objects. Prices are numeric here and are turned into text by
 * NumberUtils.formatNumber. The coupon step runs last and overwrites the current price when the
 * coupon price is not positive.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.JingDongLianMengDataBean;
import com.dalmenex.network.NumberUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;

import java.util.List;

public class SearchResultJD2Adapter extends XRecyclerAdapter<JingDongLianMengDataBean> {

    /**
     * Selects the layout convert fills: true shows llHorizontal and false shows llVertical. Only
     * rows bound after setList pick up a change.
     */
    private boolean list = true;

    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    /**
     * layoutId must inflate a layout containing llHorizontal, llVertical and the child views of
     * both, because either branch of convert may bind any row.
     */
    public SearchResultJD2Adapter(Context context, int layoutId, List<JingDongLianMengDataBean> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(RecyclerViewHolder holder, JingDongLianMengDataBean bean, int position) {

        // Both containers are toggled on every bind so that a holder last used in the other mode
        // is reset.
        if (isList()) {
            holder.setVisible(R.id.llHorizontal, true);
            holder.setVisible(R.id.llVertical, false);

            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_jingdong);

            // An empty name clears the title. A name longer than two characters, measured before
            // trimming, gets an invisible prefix. A name of one or two characters is shown as it
            // is.
            if (TextUtils.isEmpty(bean.getSkuName())) {
                holder.setText(R.id.tvHorizontalTitle, "");
            } else if (bean.getSkuName().length() > 2) {
                // trim() is used only for this test; the prefix is joined to the untrimmed name.
                // ForegroundColorSpan(0) is fully transparent, so the prefix only adds blank
                // width. For example, "【X】Pen" gets one hidden character with the span over 0 to
                // 1, and "Pen set" gets two with the span over 0 to 2.
                if (bean.getSkuName().trim().startsWith("【")) {
                    SpannableStringBuilder builderA = new SpannableStringBuilder("缩" + bean.getSkuName());
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    ForegroundColorSpan colorSpanA = new ForegroundColorSpan(0);
                    builderA.setSpan(colorSpanA, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.setText(R.id.tvHorizontalTitle, builderA);
                } else {
                    SpannableStringBuilder builderA = new SpannableStringBuilder("缩a" + bean.getSkuName());
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    ForegroundColorSpan colorSpanA = new ForegroundColorSpan(0);
                    builderA.setSpan(colorSpanA, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, builderA);
                }
            } else {
                holder.setText(R.id.tvHorizontalTitle, bean.getSkuName());
            }
            // The checks run left to right, so getImageList is called only on a non-null ImageInfo
            // and get(0) only on a non-empty list. Otherwise default_error is loaded directly,
            // which also replaces a previous item's picture in a recycled view.
            if (null != bean.getImageInfo() && null != bean.getImageInfo().getImageList() && bean.getImageInfo().getImageList().size() > 0) {
                Glide.with(mContext)
                        .load(bean.getImageInfo().getImageList().get(0).getUrl())
                        .placeholder(R.drawable.default_error)
                        .error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));
            } else {
                Glide.with(mContext)
                        .load(R.drawable.default_error)
                        .into(holder.getImageView(R.id.ivHorizontalIcon));
            }

            //券后价
            if (bean.getPriceInfo().getLowestCouponPrice() > 0) {
                // A coupon price of 0 or less leaves this field blank for now; the coupon step
                // below fills it with the lowest price.
                holder.setText(R.id.tvHorizontalMoney, NumberUtils.formatNumber(bean.getPriceInfo().getLowestCouponPrice()));
            } else {
                holder.setText(R.id.tvHorizontalMoney, "");
            }
            //原价
            if (bean.getPriceInfo().getLowestPrice() > 0) {
                holder.setText(R.id.tvHorizontalOriginalPrice, "\u00a5" + NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice()));
            } else {
                holder.setText(R.id.tvHorizontalOriginalPrice, "");
            }
            TextView tvHorizontalOriginalPrice = holder.getView(R.id.tvHorizontalOriginalPrice);
            // setFlags replaces every paint flag with strike-through plus anti-aliasing and is
            // reapplied on each bind, even when the view ends up hidden.
            tvHorizontalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The 30-day count is concatenated as is between the two label parts.
            holder.setText(R.id.tvHorizontalNumber, "已看" + bean.getInOrderCount30Days() + "人");
            // Requires getShopInfo to be non-null. Only the horizontal layout shows the shop name.
            if (TextUtils.isEmpty(bean.getShopInfo().getShopName())) {
                holder.setText(R.id.tvHorizontalShopTitle, "");
            } else {
                holder.setText(R.id.tvHorizontalShopTitle, bean.getShopInfo().getShopName());
            }

            //计算收益
            if (null != bean.getCommissionInfo()) {
                // The commission base is the coupon price when it is positive, otherwise the
                // lowest price. For example, a coupon price of 80 uses 80, while a coupon price of
                // 0 with a lowest price of 100 uses 100. getCommissionShare is passed alongside
                // the base to NumberUtils.calcCommission.
                if (bean.getPriceInfo().getLowestCouponPrice() > 0) {
                    holder.setText(R.id.tvHorizontalIncome,
                            mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPriceInfo().getLowestCouponPrice(), bean.getCommissionInfo().getCommissionShare(), 0))));
                } else {
                    holder.setText(R.id.tvHorizontalIncome,
                            mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPriceInfo().getLowestPrice(), bean.getCommissionInfo().getCommissionShare(), 0))));
                }
            } else {
                // When there is no commission info, the fixed "0.0" income text is shown.
                holder.setText(R.id.tvHorizontalIncome,
                        mContext.getString(R.string.yjsy, "0.0"));
            }

            //优惠券
            if (bean.getPriceInfo().getLowestCouponPrice() <= 0) {
                // Uses the same <= 0 test as the price steps above, so it pairs with the blank
                // price written there. With no coupon, the ticket block and the struck-through
                // original price are hidden and the lowest price becomes the current price.
                holder.setVisible(R.id.llHorizontalTicket, false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
                holder.setText(R.id.tvHorizontalMoney, NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice()));
                holder.setText(R.id.tvHorizontalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llHorizontalTicket, true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
                // Requires that a positive coupon price comes with non-null coupon info whose list
                // has at least one entry. Only the first coupon's discount is shown, turned into
                // text by concatenation.
                holder.setText(R.id.tvHorizontalTicketMoney, bean.getCouponInfo().getCouponList().get(0).getDiscount() + "");
            }

        } else {
            // Follows the horizontal steps with the vertical ids, except that the title has no
            // length check and no shop name is set.
            holder.setVisible(R.id.llHorizontal, false);
            holder.setVisible(R.id.llVertical, true);

            holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_jingdong);

            // Every non-empty name gets a hidden prefix here, including one- and two-character
            // names that the horizontal branch shows without one. 【 again selects the
            // one-character prefix.
            if (TextUtils.isEmpty(bean.getSkuName())) {
                holder.setText(R.id.tvVerticalTitle, "");
            } else if (bean.getSkuName().trim().startsWith("【")) {
                SpannableStringBuilder builderA = new SpannableStringBuilder("缩" + bean.getSkuName());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan colorSpanA = new ForegroundColorSpan(0);
                builderA.setSpan(colorSpanA, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.setText(R.id.tvVerticalTitle, builderA);
            } else {
                SpannableStringBuilder builderA = new SpannableStringBuilder("缩a" + bean.getSkuName());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan colorSpanA = new ForegroundColorSpan(0);
                builderA.setSpan(colorSpanA, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvVerticalTitle, builderA);
            }
            // Loads the first image's URL when the list has one, otherwise default_error, as in
            // the horizontal branch.
            if (null != bean.getImageInfo() && null != bean.getImageInfo().getImageList() && bean.getImageInfo().getImageList().size() > 0) {
                Glide.with(mContext)
                        .load(bean.getImageInfo().getImageList().get(0).getUrl())
                        .placeholder(R.drawable.default_error)
                        .error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));
            } else {
                Glide.with(mContext)
                        .load(R.drawable.default_error)
                        .into(holder.getImageView(R.id.ivVerticalIcon));
            }

            //券后价
            if (bean.getPriceInfo().getLowestCouponPrice() > 0) {
                holder.setText(R.id.tvVerticalMoney, NumberUtils.formatNumber(bean.getPriceInfo().getLowestCouponPrice()));
            } else {
                holder.setText(R.id.tvVerticalMoney, "");
            }

            //原价
            if (bean.getPriceInfo().getLowestPrice() > 0) {
                holder.setText(R.id.tvVerticalOriginalPrice, "\u00a5" + NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice()));
            } else {
                holder.setText(R.id.tvVerticalOriginalPrice, "");
            }

            TextView tvVerticalOriginalPrice = holder.getView(R.id.tvVerticalOriginalPrice);
            tvVerticalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The count is concatenated as is between the two label parts, as in the horizontal
            // layout.
            holder.setText(R.id.tvVerticalNumber, "已看" + bean.getInOrderCount30Days() + "人");


            //计算收益
            if (null != bean.getCommissionInfo()) {
                // Computes the same base choice as the horizontal branch: the coupon price when
                // positive, otherwise the lowest price.
                if (bean.getPriceInfo().getLowestCouponPrice() > 0) {
                    holder.setText(R.id.tvVerticalIncome,
                            mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPriceInfo().getLowestCouponPrice(), bean.getCommissionInfo().getCommissionShare(), 0))));
                } else {
                    holder.setText(R.id.tvVerticalIncome,
                            mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPriceInfo().getLowestPrice(), bean.getCommissionInfo().getCommissionShare(), 0))));
                }

            } else {
                holder.setText(R.id.tvVerticalIncome,
                        mContext.getString(R.string.yjsy, "0.0"));
            }

            //优惠券
            if (bean.getPriceInfo().getLowestCouponPrice() <= 0) {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                // Overwrites the blank price written above whenever the coupon price is not
                // positive.
                holder.setText(R.id.tvVerticalMoney, "" + NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice()));
                holder.setText(R.id.tvVerticalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                // Same precondition as the horizontal branch: at least one coupon must be listed
                // whenever the coupon price is positive.
                holder.setText(R.id.tvVerticalTicketMoney, bean.getCouponInfo().getCouponList().get(0).getDiscount() + "");
            }
        }
    }
}
