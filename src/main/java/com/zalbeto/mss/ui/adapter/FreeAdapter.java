/*
 * Binds a horizontal goods card from FreeDataBean: platform icon, title, picture, coupon, prices,
 * monthly sales, shop name and income, and passes a tap on the card to an ItemListener as
 * (position, 0). Every text field is written on each bind, with an empty string or a default when
 * the bean value is empty, so recycled holders never keep a previous row's text. The coupon check
 * runs last because it may overwrite the price set earlier.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.FreeDataBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class FreeAdapter extends XRecyclerAdapter<FreeDataBean> {
    public FreeAdapter(Context context, int layoutId, List<FreeDataBean> mData) {
        super(context, layoutId, mData);
    }

    @Override
    public void convert(RecyclerViewHolder holder, FreeDataBean bean, final int position) {
        // Only user_type "1" selects ic_tianmao; an empty, null or any other value falls back to
        // ic_taobao.
        if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_tianmao);
        } else {
            holder.getImageView(R.id.ivHorizontalType).setImageResource(R.drawable.ic_taobao);
        }
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvHorizontalTitle, "");
        } else {
            // Titles longer than two characters get two extra leading characters, spanned 0 to 2,
            // that take up width without showing, so the visible title starts two character widths
            // in; titles of two characters or fewer are shown unchanged.
            if (bean.getTitle().length() > 2) {
                // The two-character prefix is drawn transparent
                SpannableStringBuilder titleSb = new SpannableStringBuilder("缩啊" + bean.getTitle());
                ForegroundColorSpan transSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                titleSb.setSpan(transSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvHorizontalTitle, titleSb);
            } else {
                holder.setText(R.id.tvHorizontalTitle, bean.getTitle());
            }
        }

        Glide.with(mContext)
                .load(bean.getPict_url())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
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
        // zk_final_price is shown with a ¥ sign and struck through as the pre-coupon price; the
        // paint flags are set on every bind, replacing any other flags the view's paint had.
        if (TextUtils.isEmpty(bean.getZk_final_price())) {
            holder.setText(R.id.tvHorizontalOriginalPrice, "");
        } else {
            holder.setText(R.id.tvHorizontalOriginalPrice, "¥" + bean.getZk_final_price());
        }
        ((TextView) holder.getView(R.id.tvHorizontalOriginalPrice)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        if (TextUtils.isEmpty(bean.getVolume())) {
            holder.setText(R.id.tvHorizontalNumber, "月销0件");
        } else {
            // volume must parse as a long; an empty value shows 月销0件 without calling wanJian.
            holder.setText(R.id.tvHorizontalNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
        }
        if (TextUtils.isEmpty(bean.getShop_title())) {
            holder.setText(R.id.tvHorizontalShopTitle, "");
        } else {
            holder.setText(R.id.tvHorizontalShopTitle, bean.getShop_title());
        }
        if (!TextUtils.isEmpty(bean.getCommission())) {
            // The yjsy string resource takes the commission as its argument, and "0.0" is used
            // when commission is empty.
            holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, bean.getCommission()));
        } else {
            holder.setText(R.id.tvHorizontalIncome, mContext.getString(R.string.yjsy, "0.0"));
        }

        // With no coupon, the ticket block and struck price are hidden and tvHorizontalMoney is
        // overwritten with zk_final_price without the ¥ sign; for example jh_price "9.9" and
        // zk_final_price "19.9" with an empty coupon shows 19.9. This must stay after the jh_price
        // assignment above, or that value would win.
        if (TextUtils.isEmpty(bean.getCoupon_amount())) {
            holder.setVisible(R.id.llHorizontalTicket, false);
            holder.setVisible(R.id.tvHorizontalOriginalPrice, false);
            holder.setText(R.id.tvHorizontalMoney, bean.getZk_final_price());
        } else {
            holder.setVisible(R.id.llHorizontalTicket, true);
            holder.setVisible(R.id.tvHorizontalOriginalPrice, true);
        }

        // Only the llHorizontal area reacts to taps, and the position reported is the one passed
        // to this bind.
        holder.setOnClickListener(R.id.llHorizontal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 0);
                }
            }
        });
    }

    /**
     * Optional tap receiver, checked for null at tap time.
     */
    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


}
