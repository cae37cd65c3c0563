/*
 * Binds search-result goods to rows that hold two layouts, a horizontal one and a vertical one,
 * and shows only one per row according to the list flag. Both layouts fill the same GoodsDataBean
 * fields: type icon, padded title, image, coupon, prices, monthly sales and commission. Only the
 * horizontal layout also shows the shop name. The flag is read only inside convert, so after
 * setList the rows already bound keep their layout until they are bound again.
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
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class SearchResultAdapter extends XRecyclerAdapter<GoodsDataBean> {
    /**
     * true selects the horizontal layout and false the vertical one; it starts as true.
     */
    private boolean list = true;

    public SearchResultAdapter(Context context, int layoutId, List<GoodsDataBean> data) {
        super(context, layoutId, data);
    }
    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, GoodsDataBean bean, int position) {
        // Each branch hides the other layout's container, which keeps a reused row from showing
        // both layouts at once.
        if (isList()) {
            holder.setVisible(R.id.llHorizontal, true);
            holder.setVisible(R.id.llVertical, false);

            // Only a user_type of exactly "1" picks the first type icon; anything else, including
            // null, picks the second.
            if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
                holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_tianmao);
            } else {
                holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_taobao);
            }

            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.setText(R.id.tvHorizontalTitle, "");
            } else {
                if (bean.getTitle().length() > 0) {
                    // The same padding as the collect list: a two-character prefix hidden by a
                    // transparent span over indices 0 to 2, so a 4-character title becomes 6
                    // characters with the first 2 invisible.
                    SpannableStringBuilder ssb = new SpannableStringBuilder("缩啊" + bean.getTitle());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    ssb.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, ssb);
                }
            }

            Glide.with(mContext).load(bean.getPict_url())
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
            if (TextUtils.isEmpty(bean.getVolume())) {
                holder.setText(R.id.tvHorizontalNumber, "月销0件");
            } else {
                // A non-empty volume must be text that Long.parseLong accepts, or it throws. The
                // number is passed through PelraniaUtils.wanJian and placed between the two parts
                // of the sales label.
                holder.setText(R.id.tvHorizontalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
            }

            if (TextUtils.isEmpty(bean.getShop_title())) {
                holder.setText(R.id.tvHorizontalShopTitle, "");
            } else {
                holder.setText(R.id.tvHorizontalShopTitle, bean.getShop_title());
            }

            // An empty commission is filled with "0.0", so the yjsy format always gets an
            // argument.
            if (!TextUtils.isEmpty(bean.getCommission())) {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, bean.getCommission()));
            } else {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }


            // This comes after the price fields so that, with no coupon, zk_price replaces the
            // jh_price just set in tvHorizontalMoney. Visibility is set in both branches because
            // rows are reused.
            if (bean.getIs_coupon() == 0) { //没有优惠券显示原价
                holder.setVisible(R.id.llHorizontalTicket,false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice,false);
                holder.setText(R.id.tvHorizontalMoney,bean.getZk_price());
            } else {
                holder.setVisible(R.id.llHorizontalTicket,true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice,true);
            }

        } else {
            holder.setVisible(R.id.llHorizontal, false);
            holder.setVisible(R.id.llVertical, true);
            // The vertical block repeats the horizontal steps on its own view ids but has no
            // shop-title view to fill.
            if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
            } else {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);
            }
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.setText(R.id.tvVerticalTitle, "");
            } else {
                // The vertical title pads with three transparent characters and a span end of 3,
                // against two in the horizontal block. Any non-empty title gets the
                // padding.
                if (bean.getTitle().length() > 0) {
                    // For example, a 4-character title becomes 7 characters, with indices 0 to 2
                    // drawn transparent.
                    SpannableStringBuilder ssb = new SpannableStringBuilder("缩啊啊" + bean.getTitle());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    ssb.setSpan(colorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvVerticalTitle, ssb);
                }
            }

            Glide.with(mContext).load(bean.getPict_url())
                    .placeholder(R.drawable.default_error) //图片加载出来前，显示的图片
                    .error(R.drawable.default_error) //图片加载失败后，显示的图片
                    .into(holder.getImageView(R.id.ivVerticalIcon));

            if (TextUtils.isEmpty(bean.getCoupon_amount())) {
                holder.setText(R.id.tvVerticalTicketMoney, "");
            } else {

                holder.setText(R.id.tvVerticalTicketMoney, bean.getCoupon_amount());
            }
            if (TextUtils.isEmpty(bean.getJh_price())) {
                holder.setText(R.id.tvVerticalMoney, "");
            } else {
                holder.setText(R.id.tvVerticalMoney, bean.getJh_price());
            }
            if (TextUtils.isEmpty(bean.getZk_price())) {
                holder.setText(R.id.tvVerticalOriginalPrice, "");
            } else {
                holder.setText(R.id.tvVerticalOriginalPrice, "¥" + bean.getZk_price());
            }
            ((TextView) holder.getView(R.id.tvVerticalOriginalPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            // An empty volume shows 0 directly without going through wanJian; a non-empty one must
            // parse as a long.
            if (TextUtils.isEmpty(bean.getVolume())) {
                holder.setText(R.id.tvVerticalNumber, "月销0件");
            } else {
                holder.setText(R.id.tvVerticalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
            }

            // As in the horizontal block, an empty commission becomes "0.0" for the yjsy format.
            if (!TextUtils.isEmpty(bean.getCommission())) {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, bean.getCommission()));
            } else {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            // This follows the same rule as the horizontal block: with no coupon, zk_price
            // overwrites tvVerticalMoney and the coupon block and original price are hidden. Both
            // branches set visibility because rows are reused.
            if (bean.getIs_coupon() == 0) { //没有优惠券显示原价
                holder.setVisible(R.id.llVerticalTicket,false);
                holder.setVisible(R.id.tvVerticalOriginalPrice,false);
                holder.setText(R.id.tvVerticalMoney,bean.getZk_price());
            } else {
                holder.setVisible(R.id.llVerticalTicket,true);
                holder.setVisible(R.id.tvVerticalOriginalPrice,true);
            }


        }
    }
}
