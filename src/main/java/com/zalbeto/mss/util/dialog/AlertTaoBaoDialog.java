/*
 * Shows a product card in a dialog, filled from one of three bean types, each through its own
 * setContent overload: picture, shop icon, current and original price, coupon amount, shop name
 * and title. onCreateView inflates view_taobao_dialog and initViews assigns the view fields, so
 * setContent only works once the view has been created; before that the fields are null. Each
 * overload also wires the two buttons. btn_pos opens ShopDetailsActivity with a GoodsDataBean in
 * the "bean" extra, and btn_neg opens a search screen with the copy text; both then dismiss.
 * setQuXiao can later turn btn_neg into a plain dismiss.
 */
package com.zalbeto.mss.util.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.a.k.c;
import com.flyco.dialog.widget.base.BaseDialog;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.ZheTaoKeDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.SearchResultActivity;
import com.zalbeto.mss.ui.activity.SearchV2Activity;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.SquareImageView;

public class AlertTaoBaoDialog extends BaseDialog<AlertTaoBaoDialog> {


    public AlertTaoBaoDialog(Context context) {
        super(context);
    }

    /**
     * View references assigned by initViews from the inflated layout; they are null until
     * onCreateView has run.
     */
    private Button btn_neg, btn_pos;
    private SquareImageView ivIcon;
    private TextView tvMoney, tvTitle, tvQuan, tvOriginalPrice, tvSJ, tvQuanH, tvQuanMoney;
    private LinearLayout lLayout_bg;
    private ImageView ivClose, ivShop, ivType;
    private RelativeLayout llQuan;
    private LinearLayout llQuanMoney;


    /**
     * Later blocks overwrite earlier ones. The is_coupon block runs after the price blocks, so it
     * decides the final price text. The bean itself is handed to ShopDetailsActivity, and copy
     * goes to SearchResultActivity.
     */
    public AlertTaoBaoDialog setContent(GoodsDataBean bean, String copy) {

        // The picture is requested square at screen width divided by 0.7. For a 1080 px screen
        // that is (int) 1542.857 = 1542 px on each side. default_error shows while loading and on
        // failure.
        int width = DimenUtils.getScreenWidth(mContext);
        Glide.with(mContext)
                .load(bean.getPict_url())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .override((int) (width / 0.7f), (int) (width / 0.7f))
                .into(ivIcon);

        //店铺头像
        if (!TextUtils.isEmpty(bean.getShopIcon())) {
            // This loads the shop icon into ivShop, separate from the product picture in ivIcon.
            // A later Glide load into a view replaces the earlier one.
            Glide.with(mContext)
                    .load(bean.getShopIcon())
                    .into(ivShop);
        }

        //店铺头像
        if (!TextUtils.isEmpty(bean.getShop_icon())) {
            Glide.with(mContext)
                    .load(bean.getShop_icon())
                    .into(ivShop);
        }


        // A coupon amount of exactly "0" counts as missing and hides tvQuanMoney. "0.00" is not
        // equal to "0", so it still shows.
        if (PelraniaUtils.isNoEmpty(bean.getCoupon_amount()) && !"0".equals(bean.getCoupon_amount())) {
            tvQuanMoney.setVisibility(View.VISIBLE);
            tvQuanMoney.setText("¥ " + bean.getCoupon_amount());

        } else {
            tvQuanMoney.setVisibility(View.GONE);
        }


        if (PelraniaUtils.isNoEmpty(bean.getJh_price())) {
            tvMoney.setText("¥ " + bean.getJh_price());
        } else {
            tvMoney.setText("");
        }

        if (PelraniaUtils.isNoEmpty(bean.getZk_price())) {
            tvOriginalPrice.setText("¥ " + bean.getZk_price());
        } else {
            tvOriginalPrice.setText("");
        }

        if (PelraniaUtils.isNoEmpty(bean.getShop_title())) {
            tvSJ.setText(bean.getShop_title());
        } else {
            tvSJ.setText("");
        }

        // is_coupon decides the final layout regardless of coupon_amount. With is_coupon 0 and
        // zk_price "59", tvMoney ends as "¥ 59" and tvOriginalPrice is empty, even when jh_price
        // was set.
        int isCoupon = bean.getIs_coupon();

        // This branch shows tvQuanH and llQuanMoney but leaves tvQuanMoney's own visibility as the
        // coupon_amount check above set it.
        if (isCoupon == 1) {
            tvQuanH.setVisibility(View.VISIBLE);
            llQuanMoney.setVisibility(View.VISIBLE);
            tvQuanMoney.setText("¥ " + bean.getCoupon_amount());



        } else {
            tvQuanH.setVisibility(View.GONE);
            llQuanMoney.setVisibility(View.GONE);
            tvMoney.setText("¥ " + bean.getZk_price());
            tvOriginalPrice.setText("");
        }

        if (bean.getTitle() == null || bean.getTitle().isEmpty()) {
            tvTitle.setText("");
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩a1" + bean.getTitle());
            // ForegroundColorSpan(0) uses colour int 0, which is fully transparent. It covers
            // indices 0 to 3, exactly the three prefix characters, so the prefix takes room at the
            // line start without being visible. The span end must change if the prefix length
            // does.
            ForegroundColorSpan fcs = new ForegroundColorSpan(0);
            ssb.setSpan(fcs, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ssb);
        }

        // The listeners capture bean and copy from this call, and calling setContent again
        // replaces both of them.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An object passed to putExtra must be Serializable or Parcelable, so
                // GoodsDataBean has to stay one of these for this extra to work.
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("title", copy);
                intent.putExtra("isCoupon", 0);
                mContext.startActivity(intent);
                dismiss();

            }
        });
        return this;
    }

    /**
     * Differs from the GoodsDataBean overload in three ways. A missing quanhou_jiage shows "¥ 0"
     * instead of an empty price. tvOriginalPrice is not touched. Coupon state comes from
     * coupon_info_money rather than a flag.
     */
    public AlertTaoBaoDialog setContent(ZheTaoKeDataBean bean, String copy) {

        int width = DimenUtils.getScreenWidth(mContext);
        Glide.with(mContext)
                .load(bean.getPict_url())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .override((int) (width / 0.7f), (int) (width / 0.7f))
                .into(ivIcon);

        //店铺头像
        if (!TextUtils.isEmpty(bean.getShopIcon())) {
            Glide.with(mContext)
                    .load(bean.getShopIcon())
                    .into(ivShop);
        }

        if (PelraniaUtils.isNoEmpty(bean.getQuanhou_jiage())) {
            tvMoney.setText("¥ " + bean.getQuanhou_jiage());
        } else {
            tvMoney.setText("¥ " + "0");
        }

        if (PelraniaUtils.isNoEmpty(bean.getShop_title())) {
            tvSJ.setText(bean.getShop_title());
        } else {
            tvSJ.setText("");
        }


        // coupon_info_money is parsed as a double, so a non-numeric value throws
        // NumberFormatException here. An empty, zero or negative amount hides the coupon views and
        // puts getSize() in the price. For example, "0" with size "39" gives "¥ 39".
        if (TextUtils.isEmpty(bean.getCoupon_info_money()) || Double.parseDouble(bean.getCoupon_info_money()) <= 0) {
            tvQuan.setVisibility(View.GONE);
            tvQuanH.setVisibility(View.GONE);
            llQuanMoney.setVisibility(View.GONE);
            tvMoney.setText("¥ " + bean.getSize());


        } else {
            // This branch makes tvQuan and llQuanMoney visible but leaves tvQuanH as it was.
            tvQuan.setVisibility(View.VISIBLE);
            llQuanMoney.setVisibility(View.VISIBLE);
            tvQuanMoney.setText("¥ " + bean.getCoupon_info_money());
        }

        if (bean.getTitle() == null || bean.getTitle().isEmpty()) {
            tvTitle.setText("");
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩a1" + bean.getTitle());
            ForegroundColorSpan fcs = new ForegroundColorSpan(0);
            ssb.setSpan(fcs, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ssb);
        }

        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShopDetailsActivity gets a fresh GoodsDataBean carrying only the goods id and
                // shop icon, not this bean. Long.parseLong throws NumberFormatException for a null
                // or non-numeric tao_id.
                GoodsDataBean bean1 = new GoodsDataBean();
                bean1.setGoods_id(Long.parseLong(bean.getTao_id()));
                bean1.setShopIcon(bean.getShopIcon());
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("bean", bean1);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("title", copy);
                intent.putExtra("isCoupon", 0);
                mContext.startActivity(intent);
                dismiss();
            }
        });


        return this;
    }

    /**
     * Uses the item fields of a HaoDanKuDataBean. No shop icon is loaded, so ivShop keeps whatever
     * the layout or an earlier call put there. The negative button goes to SearchV2Activity with
     * type 2 rather than to SearchResultActivity.
     */
    public AlertTaoBaoDialog setContent(HaoDanKuDataBean bean, String copy) {

        int width = DimenUtils.getScreenWidth(mContext);
        Glide.with(mContext)
                .load(bean.getItempic())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .override((int) (width / 0.7f), (int) (width / 0.7f))
                .into(ivIcon);


        if (PelraniaUtils.isNoEmpty(bean.getItemendprice())) {
            tvMoney.setText("¥ " + bean.getItemendprice());
        } else {
            tvMoney.setText("¥ " + "0");
        }

        if (PelraniaUtils.isNoEmpty(bean.getShopname())) {
            tvSJ.setText(bean.getShopname());
        } else {
            tvSJ.setText("");
        }

        if (TextUtils.isEmpty(bean.getItemprice())) {
            tvOriginalPrice.setText("");
        } else {
            // Unlike the other prices, this one has no space after the currency sign, for example
            // "¥49".
            tvOriginalPrice.setText("¥" + bean.getItemprice());
        }

        // The coupon row shows only for a parseable amount above zero, and a non-numeric
        // couponmoney throws NumberFormatException. Otherwise the price falls back to itemprice.
        // For example, itemendprice "29", itemprice "49" and couponmoney "0" end with tvMoney "¥
        // 49" and no original price.
        if (!TextUtils.isEmpty(bean.getCouponmoney()) && !(Double.parseDouble(bean.getCouponmoney()) <= 0)) {
            tvQuanH.setVisibility(View.VISIBLE);
            llQuanMoney.setVisibility(View.VISIBLE);
            tvQuanMoney.setText("¥ " + bean.getCouponmoney());

        } else {
            tvQuanH.setVisibility(View.GONE);
            llQuanMoney.setVisibility(View.GONE);
            tvMoney.setText("¥ " + bean.getItemprice());
            tvOriginalPrice.setText("");
        }

        if (bean.getItemtitle() == null || bean.getItemtitle().isEmpty()) {
            tvTitle.setText("");
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩a1" + bean.getItemtitle());
            ForegroundColorSpan fcs = new ForegroundColorSpan(0);
            ssb.setSpan(fcs, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ssb);
        }

        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDataBean bean1 = new GoodsDataBean();
                // Only the item id is carried over. A null or non-numeric itemid makes
                // Long.parseLong throw NumberFormatException before the activity starts.
                bean1.setGoods_id(Long.parseLong(bean.getItemid()));
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("bean", bean1);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchV2Activity.class);
                intent.putExtra("title", copy);
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
                dismiss();
            }
        });


        return this;
    }

    /**
     * Builds the view at 85% of the screen width, sets the dismiss animation, inflates the layout
     * and assigns the view fields through initViews. ivClose only dismisses. Every view that
     * setContent touches is assigned here, so this must run first.
     */
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        dismissAnim(new c());
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_taobao_dialog, null);
        initViews(inflate);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return inflate;
    }


    @Override
    public void setUiBeforShow() {

    }


    /**
     * findViewById returns null for an id the layout lacks. The matching field then stays null,
     * and the first setContent call that uses it throws.
     */
    private void initViews(View view) {
        // 控件初始化
        ivIcon = view.findViewById(R.id.ivIcon);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivType = view.findViewById(R.id.ivType);
        tvQuanH = view.findViewById(R.id.tvQuanH);//优惠价 文字
        tvMoney = view.findViewById(R.id.tvMoney);//优惠价 钱数
        tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);//原价
        tvQuan = view.findViewById(R.id.tvQuan);//卷后价/卷后价
        tvQuanMoney = view.findViewById(R.id.tvQuanMoney);
        llQuanMoney = view.findViewById(R.id.llQuanMoney);//优惠券布局
        llQuan = view.findViewById(R.id.llQuan);//卷后价
        ivShop = view.findViewById(R.id.ivShop);
        tvSJ = view.findViewById(R.id.tvSJ);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        ivClose = view.findViewById(R.id.ivClose);

    }

    /**
     * setOnClickListener replaces the listener set by setContent. Call this after setContent; a
     * later setContent puts the search action back.
     */
    public void setQuXiao() {
        btn_neg.setText("取消");
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }
}
