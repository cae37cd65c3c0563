/*
 * Binds each ZheTaoKeDataBean row of a goods list into a holder's views: title, image, prices, a
 * 月销…件 volume, a type icon chosen by user_type, coupon visibility, and an income line from
 * R.string.yjsy. The coupon step runs after the price step and rewrites the price text, so their
 * order matters. A click, throttled by one timestamp shared by all rows, builds a GoodsDataBean
 * from the row and starts ShopDetailsActivity directly; this adapter has no listener.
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
import com.pelrania.myutils.adapter.BaseAdapter;
import com.pelrania.myutils.adapter.ItemCallback;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.ZheTaoKeDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class HomeGoodsZTKAdapter extends BaseAdapter<ZheTaoKeDataBean> {

    /**
     * Last accepted click time in milliseconds, shared by every row; -1 means the first click
     * always passes.
     */
    private long itemClickTime = -1;

    public HomeGoodsZTKAdapter(Context context, List<ZheTaoKeDataBean> mData, ItemCallback<ZheTaoKeDataBean> click) {
        super(context, mData, click);
    }

    @Override
    public void convert(final BaseViewHolder holder, final ZheTaoKeDataBean bean,final int position) {
        if (bean.isEnd2||bean.isEnd3){
            // Flagged rows return before binding, so the reused holder keeps its previous content.
            return;
        }
        //标题前缀字符设为透明，只用来占位
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvVerticalTitle, "");
        } else if (bean.getTitle().length()>3){
            // Only titles longer than three characters get the three hidden glyphs; for example, a
            // four-character title becomes seven characters with the first three transparent,
            // while a title of one to three characters is shown plain.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩啊a" + bean.getTitle());
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.TRANSPARENT),
                    0,
                    3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.setText(R.id.tvVerticalTitle, spannableStringBuilder);
        } else {
            holder.setText(R.id.tvVerticalTitle, bean.getTitle());
        }
        Glide.with(mContext)
                .load(bean.getPict_url())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.findImageView(R.id.ivVerticalIcon));

        //券后价
        if (TextUtils.isEmpty(bean.getQuanhou_jiage())) {
            holder.setText(R.id.tvVerticalMoney, "");
        } else {
            holder.setText(R.id.tvVerticalMoney, bean.getQuanhou_jiage());
        }

        //原价
        if (TextUtils.isEmpty(bean.getSize())) {
            holder.setText(R.id.tvVerticalOriginalPrice, "");
        } else {
            // size is shown with a ¥ prefix; when it is empty the field is cleared without the
            // prefix.
            holder.setText(R.id.tvVerticalOriginalPrice, "¥"+bean.getSize());
        }
        TextView tv = (TextView) holder.getView(R.id.tvVerticalOriginalPrice);
        // setFlags replaces the paint's flag set on every bind, because holders are reused.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //月销量
        if (TextUtils.isEmpty(bean.getVolume())){
            // An empty volume shows 0; a non-empty volume must parse as a long before being passed
            // to PelraniaUtils.wanJian.
            holder.setText(R.id.tvVerticalNumber, "月销"+"0" + "件");
        }else {
            holder.setText(R.id.tvVerticalNumber, "月销"+PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())) + "件");
        }
        //店铺类型 默认等于1是天猫  非1就是淘宝
        if (!TextUtils.isEmpty((bean.getUser_type()))&&bean.getUser_type().equals("1")) {
            // Only the exact string "1" selects ic_tianmao; null, empty or any other value falls
            // to ic_taobao.
            holder.findImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_tianmao);
        }else {
            holder.findImageView(R.id.ivVerticalType).setImageResource(R.drawable.ic_taobao);
        }
        //如果有优惠券面值
        if (TextUtils.isEmpty(bean.getCoupon_info_money())||Double.parseDouble(bean.getCoupon_info_money()) <= 0) {
            //没有优惠券
            holder.setShown(R.id.llVerticalTicket, false);
            holder.setShown(R.id.tvVerticalOriginalPrice, false);
            // The no-coupon branch sets quanhou_jiage again, the same value the earlier step
            // wrote, and hides the struck-through size.
            holder.setText(R.id.tvVerticalMoney, bean.getQuanhou_jiage());
            holder.setText(R.id.tvVerticalTicketMoney, "");

        } else {//是否有优惠券面值
            // A positive coupon_info_money such as "10" shows the ticket block and the
            // struck-through price.
            holder.setShown(R.id.llVerticalTicket, true);
            holder.setShown(R.id.tvVerticalOriginalPrice, true);

            holder.setText(R.id.tvVerticalTicketMoney, bean.getCoupon_info_money());
        }

        // The guard reads tkfee3, quanhou_jiage and tkrate3; the figure is computed from the latter
        // two. When non-empty, both must parse as doubles once tkfee3 is positive.
        if (!TextUtils.isEmpty(bean.getTkfee3())&&Double.parseDouble(bean.getTkfee3())>0&&!TextUtils.isEmpty(bean.getQuanhou_jiage())&&!TextUtils.isEmpty(bean.getTkrate3())) {
            holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getQuanhou_jiage()), Double.parseDouble(bean.getTkrate3()), 0))));
        }else {
            // When the guard fails, for example when tkfee3 is empty or "0", the income line shows
            // the fixed text 0.0.
            holder.setText(R.id.tvVerticalIncome, mContext.getString(R.string.yjsy, "0.0"));
        }

        //点击打开,时间处理，防止多次快速点击。
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止多次快速点击。
                if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) {
                    // Example: after a click accepted at 5000 ms, clicks at up to 6000 are
                    // ignored, and one at 6001 is handled.
                    return;
                }
                // Only accepted clicks move the window, so ignored taps do not extend it.
                itemClickTime = System.currentTimeMillis();
                GoodsDataBean goodsDataBean = new GoodsDataBean();
                // tao_id must parse as a long; the new bean carries only the goods id and the shop
                // icon.
                goodsDataBean.setGoods_id(Long.parseLong(bean.getTao_id()));
                goodsDataBean.setShopIcon(bean.getShopIcon());
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                // The detail screen receives only this partly filled GoodsDataBean under the key
                // "bean", not the row itself.
                intent.putExtra("bean", goodsDataBean);
                mContext.startActivity(intent);
            }
        });
    }

}
