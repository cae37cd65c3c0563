/*
 * Binds HaoDanKuDataBean search results to a recycled row that holds both a horizontal and a
 * vertical layout, and shows only the one chosen by the list flag. The XRecyclerAdapter base calls
 * convert for each position. convert fills the shop-type icon, title, image, prices, sales count,
 * estimated income and coupon block from the bean's string fields, and the shop name in the
 * horizontal layout only. Each empty-check writes its view in both branches, so a recycled holder
 * does not keep an earlier item's text or visibility. The coupon step runs last because it can
 * overwrite the price text set earlier.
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
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.network.NumberUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class SearchResultHDKAdapter extends XRecyclerAdapter<HaoDanKuDataBean> {

    /**
     * Selects the layout convert fills: true shows llHorizontal and false shows llVertical. A
     * change only affects rows bound after setList; rows already on screen keep their layout until
     * they are rebound.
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
     * both, since any row may be bound in either mode.
     */
    public SearchResultHDKAdapter(Context context, int layoutId, List<HaoDanKuDataBean> data) {
        super(context, layoutId, data);
    }


    @Override
    public void convert(RecyclerViewHolder holder, HaoDanKuDataBean bean, int position) {

        // Both containers' visibility is set on every bind because the holder may last have been
        // bound in the other mode.
        if (isList()) {
            holder.setVisible(R.id.llHorizontal, true);
            holder.setVisible(R.id.llVertical, false);
            // Emptiness is checked first so a null shoptype never reaches equals; any value other
            // than "B", including empty, gets the ic_taobao icon.
            if (!TextUtils.isEmpty(bean.getShoptype()) && bean.getShoptype().equals("B")) {
                holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_tianmao);
            } else {
                holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_taobao);
            }


            if (TextUtils.isEmpty(bean.getItemtitle())) {
                holder.setText(R.id.tvHorizontalTitle, "");
            } else {
                // Color 0 is fully transparent ARGB, so the two prefix characters take up width
                // without being seen, leaving a blank gap at the start of the title. The span 0 to
                // 2 covers exactly the prefix and must change whenever the prefix length changes.
                SpannableStringBuilder builderA = new SpannableStringBuilder("缩啊" + bean.getItemtitle());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan colorSpanA = new ForegroundColorSpan(0);
                builderA.setSpan(colorSpanA, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvHorizontalTitle, builderA);
            }

            // Glide shows default_error while the picture loads and also when the load fails.
            Glide.with(mContext)
                    .load(bean.getItempic())
                    .placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));

            //券后价
            if (TextUtils.isEmpty(bean.getItemendprice())) {
                holder.setText(R.id.tvHorizontalMoney, "");
            } else {
                holder.setText(R.id.tvHorizontalMoney, bean.getItemendprice());
            }

            //原价
            if (TextUtils.isEmpty(bean.getItemprice())) {
                holder.setText(R.id.tvHorizontalOriginalPrice, "");
            } else {
                holder.setText(R.id.tvHorizontalOriginalPrice, "\u00a5" + bean.getItemprice());
            }
            TextView tvHorizontalOriginalPrice = holder.getView(R.id.tvHorizontalOriginalPrice);
            // setFlags replaces every paint flag with strike-through plus anti-aliasing. It runs
            // on every bind, even when the coupon step below is about to hide the view.
            tvHorizontalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


            if (TextUtils.isEmpty(bean.getItemsale())) {
                holder.setText(R.id.tvHorizontalNumber, "月销0件");
            } else {
                // Long.parseLong accepts only an integer string, so a value such as "12.5" throws
                // NumberFormatException out of convert. The parsed count is passed through
                // PelraniaUtils.wanJian before the label text is added around it.
                holder.setText(R.id.tvHorizontalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getItemsale())) + "件");
            }

            if (TextUtils.isEmpty(bean.getShopname())) {
                holder.setText(R.id.tvHorizontalShopTitle, "");
            } else {
                holder.setText(R.id.tvHorizontalShopTitle, bean.getShopname());
            }

            // The && chain short-circuits, so both strings are known to be non-empty before either
            // is parsed. A rate of 0 or below falls through to the fixed "0.0" income text.
            if (!TextUtils.isEmpty(bean.getTkrates()) && !TextUtils.isEmpty(bean.getItemendprice()) && Double.parseDouble(bean.getTkrates()) > 0) {
                holder.setText(R.id.tvHorizontalIncome,
                        mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getItemendprice()), Double.parseDouble(bean.getTkrates()), 0))));
            } else {
                holder.setText(R.id.tvHorizontalIncome,
                        mContext.getString(R.string.yjsy, "0.0"));
            }


            // The || short-circuits, so an empty coupon string is never parsed. With no positive
            // coupon, the ticket block and the struck-through original price are hidden, and the
            // price set above from itemendprice is overwritten with itemprice. For example,
            // itemprice "59" with couponmoney "0" shows 59 and no coupon.
            if (TextUtils.isEmpty(bean.getCouponmoney())||Double.parseDouble(bean.getCouponmoney()) <= 0) {
                holder.setVisible(R.id.llHorizontalTicket, false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
                holder.setText(R.id.tvHorizontalMoney, bean.getItemprice());
                holder.setText(R.id.tvHorizontalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llHorizontalTicket, true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
                holder.setText(R.id.tvHorizontalTicketMoney, bean.getCouponmoney());
            }

        } else {
            // Repeats the horizontal steps with the vertical view ids; the comments below note
            // only where the values differ.
            holder.setVisible(R.id.llHorizontal, false);
            holder.setVisible(R.id.llVertical, true);

            if (!TextUtils.isEmpty(bean.getShoptype()) && bean.getShoptype().equals("B")) {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
            } else {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);
            }


            // Vertical mode uses a three-character transparent prefix, so the span end is 3, not 2.
            if (TextUtils.isEmpty(bean.getItemtitle())) {
                holder.setText(R.id.tvVerticalTitle, "");
            } else {
                SpannableStringBuilder builderA = new SpannableStringBuilder("缩啊啊" + bean.getItemtitle());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan colorSpanA = new ForegroundColorSpan(0);
                builderA.setSpan(colorSpanA, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvVerticalTitle, builderA);
            }

            Glide.with(mContext)
                    .load(bean.getItempic())
                    .placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));

            //券后价
            if (TextUtils.isEmpty(bean.getItemendprice())) {
                holder.setText(R.id.tvVerticalMoney, "");
            } else {
                holder.setText(R.id.tvVerticalMoney, bean.getItemendprice());
            }

            //原价
            if (TextUtils.isEmpty(bean.getItemprice())) {
                holder.setText(R.id.tvVerticalOriginalPrice, "");
            } else {
                // No currency sign is prepended here, unlike the horizontal original price.
                holder.setText(R.id.tvVerticalOriginalPrice, bean.getItemprice());
            }
            TextView tvVerticalOriginalPrice = holder.getView(R.id.tvVerticalOriginalPrice);
            tvVerticalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


            if (TextUtils.isEmpty(bean.getItemsale())) {
                holder.setText(R.id.tvVerticalNumber, "月销0件");
            } else {
                holder.setText(R.id.tvVerticalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getItemsale())) + "件");
            }

            if (!TextUtils.isEmpty(bean.getTkrates()) && !TextUtils.isEmpty(bean.getItemendprice()) && Double.parseDouble(bean.getTkrates()) > 0) {
                holder.setText(R.id.tvVerticalIncome,
                        mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getItemendprice()), Double.parseDouble(bean.getTkrates()), 0))));
            } else {
                holder.setText(R.id.tvVerticalIncome,
                        mContext.getString(R.string.yjsy, "0.0"));
            }


            // When there is no coupon, this branch writes itemendprice, the same value set above,
            // into tvVerticalMoney, whereas the horizontal branch writes itemprice.
            if (TextUtils.isEmpty(bean.getCouponmoney())||Double.parseDouble(bean.getCouponmoney()) <= 0) {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                holder.setText(R.id.tvVerticalMoney, bean.getItemendprice());
                holder.setText(R.id.tvVerticalTicketMoney, "");
            } else {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                holder.setText(R.id.tvVerticalTicketMoney, bean.getCouponmoney());
            }
        }
    }
}
