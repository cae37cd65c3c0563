/*
 * Binds HaoDanKu product beans into sticky-header list rows: title, description, image, prices,
 * monthly sales, estimated commission and coupon. Each row also gets a click handler that opens
 * ShopDetailsActivity. Rows flagged isEnd are left unbound. Prices and rates arrive as strings and
 * are parsed on the spot, so numeric fields must hold parseable numbers whenever they are
 * non-empty. One click timestamp is shared by every row of the adapter, so a click on any row
 * blocks clicks on all rows for a second.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class GoodsHDK2Adapter extends BaseHeaderAdapter<HaoDanKuDataBean> {
    /**
     * Time of the last accepted click in milliseconds. The value -1 means there has been no click
     * yet, and the > 0 check lets that case through.
     */
    private long itemClickTime = -1;

    public GoodsHDK2Adapter(Context content, List<HaoDanKuDataBean> dataList, int layout) {
        super(content, dataList, layout);
    }

    @Override
    public void convert(BaseViewHolder holder, final HaoDanKuDataBean bean, int position) {
        if (bean.isEnd) {//末尾提示
        } else {
            //商品购物详情
            if (TextUtils.isEmpty(bean.getItemshorttitle())) {
                holder.setText(R.id.tvTitle, "");
            } else {
                holder.setText(R.id.tvTitle, bean.getItemshorttitle());
            }
            if (TextUtils.isEmpty(bean.getItemdesc())) {
                holder.setText(R.id.tvContent, "");
            } else {
                holder.setText(R.id.tvContent, bean.getItemdesc());
            }
            // A fixed size suffix is added to the picture URL before loading.
            Glide.with(context).load(bean.getItempic() + "_310x310.jpg").placeholder(R.drawable.default_error).error(R.drawable.default_error).into(holder.getImageView(R.id.ivIcon));
            if (TextUtils.isEmpty(bean.getItemendprice())) {
                holder.setText(R.id.tvMoney, "");
            } else {
                holder.setText(R.id.tvMoney, bean.getItemendprice());
            }
            if (TextUtils.isEmpty(bean.getItemprice())) {
                holder.setText(R.id.tvOriginalPrice, "");
            } else {
                holder.setText(R.id.tvOriginalPrice, "¥" + bean.getItemprice());
            }
            TextView textView = (TextView) holder.getView(R.id.tvOriginalPrice);
            // setFlags replaces all paint flags with these two, which strikes through the original
            // price.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            if (TextUtils.isEmpty(bean.getItemsale())) {
                holder.setText(R.id.tvNumber, "月销0件");
            } else {
                // itemsale must parse as a long when it is non-empty. The count is then formatted
                // by PelraniaUtils.wanJian.
                holder.setText(R.id.tvNumber, "月销" + PelraniaUtils.wanJian(Long.parseLong(bean.getItemsale())) + "件");
            }

            //商品购买收益
            if (!TextUtils.isEmpty(bean.getTkrates()) && Double.parseDouble(bean.getTkrates()) > 0 && !TextUtils.isEmpty(bean.getItemendprice())) {
                // The commission uses the end price, which must parse as a double here; an empty
                // end price shows zero.
                holder.setText(R.id.tvIncome, context.getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getItemendprice()), Double.parseDouble(bean.getTkrates()), 0))));
            } else {
                holder.setText(R.id.tvIncome, context.getString(R.string.yjsy, "0.0"));
            }
            // A coupon counts only when couponmoney parses to more than zero. Without one, the
            // ticket box and the struck price are hidden. tvMoney is also overwritten with the
            // original price, replacing the end price set above, so this block must stay after
            // that one.
            if (!TextUtils.isEmpty(bean.getCouponmoney()) && !(Double.parseDouble(bean.getCouponmoney()) <= 0)) {
                holder.setVisible(R.id.llTicket, true);
                holder.setVisible(R.id.tvOriginalPrice, true);
                holder.setText(R.id.tvTicketMoney, bean.getCouponmoney());
            } else {//没有优惠券时显示原价
                holder.setVisible(R.id.llTicket, false);
                holder.setVisible(R.id.tvOriginalPrice, false);
                holder.setText(R.id.tvMoney, bean.getItemprice());
                holder.setText(R.id.tvTicketMoney, "");
            }
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //防止快速点击
                    if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) {
                        return;
                    }
                    itemClickTime = System.currentTimeMillis();
                    // Only the goods id is carried over, parsed from itemid as a long. This is the
                    // only field this code sets on the bean sent to the details screen.
                    GoodsDataBean mGoodsDataBean = new GoodsDataBean();
                    mGoodsDataBean.setGoods_id(Long.parseLong(bean.getItemid()));
                    Intent intent = new Intent(context, ShopDetailsActivity.class);
                    intent.putExtra("bean", mGoodsDataBean);
                    context.startActivity(intent);
                }
            });
        }
    }
}
