/*
 * Fills one cell of the goods grid inside a feed post with the item picture and, when present, its
 * price. A tap opens ShopDetailsActivity when the item has an item id, or otherwise opens the
 * picture in the imagetrans full-screen viewer. The click handler looks the bean up again in mData
 * by position at tap time instead of using the bean passed to convert.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseAdapter;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;

import it.liuting.imagetrans.b.f;
import it.liuting.imagetrans.i;

import java.util.ArrayList;
import java.util.List;

public class FindHDKImgGoodsAdapter extends BaseAdapter<HaoDanKuDataBean> {

    public FindHDKImgGoodsAdapter(Context context, List<HaoDanKuDataBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(final BaseViewHolder holder, HaoDanKuDataBean bean, final int position) {
        Glide.with(mContext)
                .load(bean.getItempic())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));
        // Visibility is reset first because a recycled holder may still have tvMoney hidden from
        // an earlier row that had no price.
        holder.setVisible(R.id.tvMoney, true);
        if (TextUtils.isEmpty(bean.getItemendprice())) {
            holder.setVisible(R.id.tvMoney, false);
        } else {
            // For example an itemendprice of "9.9" is shown as "¥9.9".
            holder.setText(R.id.tvMoney, "¥" + bean.getItemendprice());
        }

        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the goods id is filled in, so itemid must parse as a long;
                // ShopDetailsActivity receives the bean under the "bean" extra.
                if (!TextUtils.isEmpty(mData.get(position).getItemid())) {
                    GoodsDataBean bean = new GoodsDataBean();
                    bean.setGoods_id(Long.parseLong(mData.get(position).getItemid()));
                    Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                } else {
                    // No item id: show the picture full screen instead
                    List<String> url = new ArrayList<>();
                    url.add(mData.get(position).getItempic());
                    // The viewer gets a one-element list and start index 0, so the callback can
                    // return this cell's ivIcon for whatever index it is asked about.
                    i.a(mContext)
                            .a(url)
                            .a(0)
                            .a(new f() {
                                @Override
                                public ImageView getImageView(int position) {
                                    return holder.getImageView(R.id.ivIcon);
                                }
                            })
                            .a(new MyImageLoad())
                            .a(new MyProgressBarGet())
                            .a(new MyImageTransAdapter(mContext, url))
                            .a();
                }
            }
        });
    }
}
