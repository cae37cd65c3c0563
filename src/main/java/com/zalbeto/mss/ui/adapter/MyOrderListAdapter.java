/*
 * Binds order records to rows of a header-capable list, filling title, image, order number,
 * creation and settlement dates, paid amount and commission from an OrderBean. Each bind also sets
 * colours by status, wires a copy button for the order number and makes the whole row open
 * ShopDetailsActivity for the order's goods. Every bind sets each of these views and listeners
 * again, so a reused row carries nothing over from its previous order.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.OrderBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class MyOrderListAdapter extends BaseHeaderAdapter<OrderBean> {

    public MyOrderListAdapter(Context context, List<OrderBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, OrderBean bean, int position) {
        if (TextUtils.isEmpty(bean.getGoods_title())) {
            holder.setText(R.id.tvTitle, "");
        } else {
            holder.setText(R.id.tvTitle, bean.getGoods_title());
        }

        Glide.with(context).load(bean.getItem_img())
                .placeholder(R.drawable.default_error) //图片加载出来前，显示的图片
                .error(R.drawable.default_error) //图片加载失败后，显示的图片
                .into(holder.getImageView(R.id.ivIcon));

        if (TextUtils.isEmpty(bean.getOrder_id())) {
            holder.setText(R.id.tvOrderNo, "");
        } else {
            holder.setText(R.id.tvOrderNo, "订单号 " + bean.getOrder_id());
        }

        // An empty date still shows its label prefix; only the date part is left off, and the
        // settlement date below follows the same rule.
        if (TextUtils.isEmpty(bean.getCreate_time())) {
            holder.setText(R.id.tvTimeS, "创建日 ");
        } else {
            holder.setText(R.id.tvTimeS, "创建日 " + bean.getCreate_time());
        }

        if (TextUtils.isEmpty(bean.getEarning_time())) {
            holder.setText(R.id.tvTimeE, "结算日 ");
        } else {
            holder.setText(R.id.tvTimeE, "结算日 " + bean.getEarning_time());
        }
        // An empty pay price falls back to a shown amount of 0 rather than a blank.
        if (TextUtils.isEmpty(bean.getPay_price())) {
            holder.setText(R.id.tvPayMoney, "消费金额：¥0");
        } else {
            holder.setText(R.id.tvPayMoney, "消费金额：¥" + bean.getPay_price());
        }
        holder.setText(R.id.tvEarnings, "预估收益：¥" + bean.getCommission());

        // Passes the bean's order id to PelraniaUtils.copy and then always shows the success
        // toast, without checking any result from the copy.
        holder.getView(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelraniaUtils.copy(context, bean.getOrder_id());
                ToastUtils.showCenterText("订单号复制成功");
            }
        });
        // Status 13 greys the title and amounts and desaturates the image, since a ColorMatrix
        // with saturation 0 maps each pixel to its grey value. The else branch restores the normal
        // colours and clears the filter; without it, a reused row that once showed status 13 would
        // stay grey for other orders.
        if (bean.getStatus() == 13) {
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.body4_999));
            holder.setTextColor(R.id.tvPayMoney, ContextCompat.getColor(context, R.color.body4_999));
            holder.setTextColor(R.id.tvEarnings, ContextCompat.getColor(context, R.color.body4_999));


            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.getImageView(R.id.ivIcon).setColorFilter(filter);
        } else {
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.body2_333));
            holder.setTextColor(R.id.tvPayMoney, ContextCompat.getColor(context, R.color.body4_333));
            holder.setTextColor(R.id.tvEarnings, ContextCompat.getColor(context, R.color.base_ff3b30));
            holder.getImageView(R.id.ivIcon).setColorFilter(null);
        }

        // Only a goods_id above 0 opens details. The GoodsDataBean passed on carries just that id,
        // so the details screen gets no title, price or image from here; an id of 0 or less shows
        // a toast instead.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getGoods_id() > 0) {
                    GoodsDataBean goodsDataBean = new GoodsDataBean();
                    goodsDataBean.setGoods_id(bean.getGoods_id());
                    Intent intent = new Intent(context, ShopDetailsActivity.class);
                    intent.putExtra("bean", goodsDataBean);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showCenterText("没有找到商品");
                }
            }
        });

    }
}
