/*
 * Binds ZheTaoKeDataBean search results into an item view that holds both a horizontal block
 * (llHorizontal) and a vertical block (llVertical). On each bind, the list flag picks which block
 * is shown and filled. convert fills the chosen block with the type icon, title, image, prices,
 * monthly sales, commission and coupon. It reads the bean's string fields and parses several of
 * them as numbers. The flag is the only state kept between binds, and rows already on screen keep
 * their old mode until convert binds them again.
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
import com.dalmenex.mvp.bean.ZheTaoKeDataBean;
import com.dalmenex.network.NumberUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class SearchResultZTKAdapter extends XRecyclerAdapter<ZheTaoKeDataBean> {
    /**
     * Layout mode read by convert: true shows and fills llHorizontal, false shows and fills
     * llVertical. It starts true, so rows use the horizontal block until setList(false) is called.
     */
    private boolean list = true;

    public SearchResultZTKAdapter(Context context, int layoutId, List<ZheTaoKeDataBean> datas) {
        super(context, layoutId, datas);
    }

    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final ZheTaoKeDataBean bean, final int position) {
        // Both blocks live in one item view, so each bind hides the unused block as well as
        // showing the chosen one; a recycled view would otherwise keep whatever visibility it had
        // before.
        if (isList()) {
            holder.setVisible(R.id.llHorizontal, true);
            holder.setVisible(R.id.llVertical, false);
            //店铺类型 0 淘宝 1 天猫
            if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
                holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_tianmao);
            } else {
                holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_taobao);
            }
            //标题
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.setText(R.id.tvHorizontalTitle, "");
            } else {
                if (bean.getTitle().length() > 0) {
                    // Two filler characters go before the title and get a transparent span over
                    // indices 0 to 2, so they take up width but stay invisible; a 10-character
                    // title becomes 12 characters with only the last 10 visible.
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩啊" + bean.getTitle());

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    spannableBuilder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvHorizontalTitle, spannableBuilder);
                }
            }
            //图片
            Glide.with(mContext).load(bean.getPict_url()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivHorizontalIcon));
            //券后价格
            if (TextUtils.isEmpty(bean.getQuanhou_jiage())) {
                holder.setText(R.id.tvHorizontalMoney, "");
            } else {
                holder.setText(R.id.tvHorizontalMoney, bean.getQuanhou_jiage());
            }
            //原价
            if (TextUtils.isEmpty(bean.getSize())) {
                holder.setText(R.id.tvHorizontalOriginalPrice, "");
            } else {
                holder.setText(R.id.tvHorizontalOriginalPrice, "¥" + bean.getSize());
            }
            TextView tvHorizontalOriginalPrice = holder.getView(R.id.tvHorizontalOriginalPrice);
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing;
            // it runs on every bind because the view is reused.
            tvHorizontalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

            //销量
            if (TextUtils.isEmpty(bean.getVolume())) {
                holder.setText(R.id.tvHorizontalNumber, "月销0件");
            } else {
                // Volume must be a whole-number string, because Long.parseLong throws
                // NumberFormatException on values like "1.5" and nothing here catches it.
                holder.setText(R.id.tvHorizontalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
            }
            //店铺名称
            if (TextUtils.isEmpty(bean.getShop_title())) {
                holder.setText(R.id.tvHorizontalShopTitle, "");
            } else {
                holder.setText(R.id.tvHorizontalShopTitle, bean.getShop_title());
            }
            //是否有佣金
            if (!TextUtils.isEmpty(bean.getTkfee3()) && Double.parseDouble(bean.getTkfee3()) > 0 && !TextUtils.isEmpty(bean.getQuanhou_jiage())) {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getQuanhou_jiage()), Double.parseDouble(bean.getTkrate3()), 0))));
            } else {
                holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            //是否有优惠卷
            if (!TextUtils.isEmpty(bean.getCoupon_info_money()) && !(Double.parseDouble(bean.getCoupon_info_money()) <= 0)) {
                holder.setVisible(R.id.llHorizontalTicket, true);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
                holder.setText(R.id.tvHorizontalTicketMoney, bean.getCoupon_info_money());
            } else {
                holder.setVisible(R.id.llHorizontalTicket, false);
                holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
                // With no coupon, getSize() overwrites the after-coupon price set above, so the
                // main price shows the original value.
                holder.setText(R.id.tvHorizontalMoney, bean.getSize());
                holder.setText(R.id.tvHorizontalTicketMoney, "");
            }
        } else {
            // The vertical block repeats the same steps with its own view ids, with these
            // differences: the title has three transparent characters (span 0 to 3), the original
            // price has no ¥ prefix, no shop name is set, and the no-coupon case keeps the
            // after-coupon price.
            holder.setVisible(R.id.llHorizontal, false);
            holder.setVisible(R.id.llVertical, true);

            //店铺类型 0 淘宝 1 天猫
            if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
            } else {
                holder.getImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);
            }
            //标题
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.setText(R.id.tvVerticalTitle, "");
            } else {
                if (bean.getTitle().length() > 0) {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩啊啊" + bean.getTitle());

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    spannableBuilder.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tvVerticalTitle, spannableBuilder);
                }
            }
            //图片
            Glide.with(mContext).load(bean.getPict_url()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivVerticalIcon));
            //券后价格
            if (TextUtils.isEmpty(bean.getQuanhou_jiage())) {
                holder.setText(R.id.tvVerticalMoney, "");
            } else {
                holder.setText(R.id.tvVerticalMoney, bean.getQuanhou_jiage());
            }
            //原价
            if (TextUtils.isEmpty(bean.getSize())) {
                holder.setText(R.id.tvVerticalOriginalPrice, "");
            } else {
                holder.setText(R.id.tvVerticalOriginalPrice, bean.getSize());
            }
            TextView tvVerticalOriginalPrice = holder.getView(R.id.tvVerticalOriginalPrice);
            tvVerticalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

            //销量
            if (TextUtils.isEmpty(bean.getVolume())) {
                holder.setText(R.id.tvVerticalNumber, "月销0件");
            } else {
                holder.setText(R.id.tvVerticalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
            }
            //佣金
            if (!TextUtils.isEmpty(bean.getTkfee3()) && Double.parseDouble(bean.getTkfee3()) > 0 && !TextUtils.isEmpty(bean.getQuanhou_jiage())) {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getQuanhou_jiage()), Double.parseDouble(bean.getTkrate3()), 0))));
            } else {
                holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
            }
            //是否有优惠卷
            if (!TextUtils.isEmpty(bean.getCoupon_info_money()) && !(Double.parseDouble(bean.getCoupon_info_money()) <= 0)) {
                holder.setVisible(R.id.llVerticalTicket, true);
                holder.setVisible(R.id.tvVerticalOriginalPrice, true);
                holder.setText(R.id.tvVerticalTicketMoney, bean.getCoupon_info_money());
            } else {
                holder.setVisible(R.id.llVerticalTicket, false);
                holder.setVisible(R.id.tvVerticalOriginalPrice, false);
                // Unlike the horizontal block, the no-coupon case here rewrites the main price
                // with the after-coupon value rather than getSize().
                holder.setText(R.id.tvVerticalMoney, bean.getQuanhou_jiage());
                holder.setText(R.id.tvVerticalTicketMoney, "");
            }
        }
    }
}
