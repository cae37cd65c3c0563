/*
 * Drives the home product list through EasyRecyclerView's RecyclerArrayAdapter, where every item
 * uses one inner view holder type. The holder inflates item_shop_vertical and caches its views
 * once in initViews. In setData it writes a GoodsDataBean's title, image, coupon, prices, sales,
 * shop type and commission straight into those views. Unlike the CommonAdapter versions, most
 * fields are written without empty checks. Clicks open ShopDetailsActivity and are limited by a
 * single timestamp owned by the outer adapter.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;

public class HomeGoodsAdapter extends RecyclerArrayAdapter<GoodsDataBean> {
    /**
     * Shared by all holders because QuestionViewHolder is an inner class. The value -1 means there
     * has been no click yet.
     */
    private long itemClickTime = -1;

    public HomeGoodsAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder type.
        return new QuestionViewHolder(parent);
    }


    public class QuestionViewHolder extends BaseViewHolder<GoodsDataBean> {
        private LinearLayout llVertical;
        private YLCircleImageView ivVerticalIcon;
        private TextView tvVerticalTitle;
        private ImageView ivVerticalType;
        private TextView tvVerticalTicketMoney;
        private TextView tvVerticalIncome;
        private TextView tvVerticalMoney;
        private TextView tvVerticalOriginalPrice;
        private TextView tvVerticalNumber;

        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_shop_vertical);
            // Views must be looked up here, before setData is first called, because setData uses
            // the cached fields.
            initViews();
        }

        @Override
        public void setData(final GoodsDataBean bean) {
            super.setData(bean);
            // A null title is appended as the text "null". The three characters of the fixed
            // prefix are made transparent, leaving blank space ahead of the title.
            SpannableStringBuilder builder = new SpannableStringBuilder("缩啊a" + bean.getTitle());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            builder.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvVerticalTitle.setText(builder);
            // override(300, 300) makes Glide decode the image at that size rather than at the
            // view's size.
            Glide.with(getContext())
                    .load(bean.getPict_url())
                    .override(300, 300)
                    .placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error)
                    .into(ivVerticalIcon);
            // Values are set exactly as received. Sales show the raw volume string, and here the
            // struck original price, not the current price, carries the ¥ sign.
            tvVerticalTicketMoney.setText(bean.getCoupon_amount());
            tvVerticalMoney.setText(bean.getJh_price());
            tvVerticalOriginalPrice.setText("¥" + bean.getZk_price());
            tvVerticalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            tvVerticalNumber.setText("月销" + bean.getVolume() + "件");
            if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
                ivVerticalType.setImageResource(R.drawable.ic_tianmao);
            } else {
                ivVerticalType.setImageResource(R.drawable.ic_taobao);
            }
            if (!TextUtils.isEmpty(bean.getCommission())) {
                tvVerticalIncome.setText(getContext().getString(R.string.yjsy, bean.getCommission()));
            } else {
                tvVerticalIncome.setText(getContext().getString(R.string.yjsy, "0.0"));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止快速点击
                    if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) {
                        return;
                    }
                    itemClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
                    intent.putExtra("bean", bean);
                    getContext().startActivity(intent);
                }
            });
        }

        private void initViews() {
            ivVerticalIcon = $(R.id.ivVerticalIcon);
            tvVerticalTitle = $(R.id.tvVerticalTitle);
            ivVerticalType = $(R.id.ivVerticalType);
            tvVerticalTicketMoney = $(R.id.tvVerticalTicketMoney);
            tvVerticalIncome = $(R.id.tvVerticalIncome);
            tvVerticalMoney = $(R.id.tvVerticalMoney);
            tvVerticalOriginalPrice = $(R.id.tvVerticalOriginalPrice);
            tvVerticalNumber = $(R.id.tvVerticalNumber);
            llVertical = $(R.id.llVertical);
        }
    }
}
