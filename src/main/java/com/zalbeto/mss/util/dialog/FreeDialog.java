/*
 * Shows a free-item card in a dialog built from a FreeDataBean: picture, current and original
 * price, coupon amount, shop name and title. onCreateView inflates view_free_dialog, assigns the
 * view fields in initViews, then calls setQuXiao, so btn_neg dismisses from the start. setContent
 * only fills views and must run after the view exists. btn_pos gets no listener here; callers
 * reach it through getBtn_pos.
 */
package com.zalbeto.mss.util.dialog;

import android.content.Context;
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
import com.dalmenex.mvp.bean.FreeDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.SquareImageView;

public class FreeDialog extends BaseDialog<FreeDialog> {


    public FreeDialog(Context context) {
        super(context);
    }

    /**
     * Assigned by initViews; null until onCreateView has run.
     */
    private Button btn_neg, btn_pos;
    private SquareImageView ivIcon;
    private TextView tvMoney, tvTitle, tvQuan, tvOriginalPrice, tvSJ, tvQuanH, tvQuanMoney;
    private LinearLayout lLayout_bg;
    private ImageView ivClose, ivShop, ivType;
    private RelativeLayout llQuan;
    private LinearLayout llQuanMoney;


    /**
     * The coupon block near the end decides the final price text, because it runs after the price
     * blocks. zk_final_price is the original price, and it becomes the current price when there is
     * no coupon.
     */
    public FreeDialog setContent(FreeDataBean bean) {

        // Requests a square picture at screen width / 0.7 per side; a 720 px screen gives (int)
        // 1028.57 = 1028 px.
        int width = DimenUtils.getScreenWidth(mContext);
        Glide.with(mContext)
                .load(bean.getPict_url())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .override((int) (width / 0.7f), (int) (width / 0.7f))
                .into(ivIcon);


        // A coupon_amount of exactly "0" hides tvQuanMoney here.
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

        if (PelraniaUtils.isNoEmpty(bean.getZk_final_price())) {
            tvOriginalPrice.setText("¥ " + bean.getZk_final_price());
        } else {
            tvOriginalPrice.setText("");
        }

        if (PelraniaUtils.isNoEmpty(bean.getShop_title())) {
            tvSJ.setText(bean.getShop_title());
        } else {
            tvSJ.setText("");
        }

        // This check tests only emptiness. A "0" amount therefore still shows tvQuanH and
        // llQuanMoney and sets tvQuanMoney's text, while tvQuanMoney stays GONE from the check
        // above. With an empty amount and zk_final_price "19", tvMoney ends as "¥ 19" and the
        // original price is cleared.
        if (!TextUtils.isEmpty(bean.getCoupon_amount())) {
            tvQuanH.setVisibility(View.VISIBLE);
            llQuanMoney.setVisibility(View.VISIBLE);
            tvQuanMoney.setText("¥ " + bean.getCoupon_amount());


        } else {
            tvQuanH.setVisibility(View.GONE);
            llQuanMoney.setVisibility(View.GONE);
            tvMoney.setText("¥ " + bean.getZk_final_price());
            tvOriginalPrice.setText("");
        }

        if (bean.getTitle() == null || bean.getTitle().isEmpty()) {
            tvTitle.setText("");
        } else {
            // Colour 0 is fully transparent, so the three-character prefix reserves space without
            // being seen. Span end 3 matches the prefix length.
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩a1" + bean.getTitle());
            ForegroundColorSpan fcs = new ForegroundColorSpan(0);
            ssb.setSpan(fcs, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ssb);
        }


        return this;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        dismissAnim(new c());
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_free_dialog, null);
        initViews(inflate);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must come after initViews because it needs btn_neg assigned.
        setQuXiao();
        return inflate;
    }


    @Override
    public void setUiBeforShow() {

    }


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
     * Sets the cancel label and makes btn_neg dismiss, replacing any listener set on it earlier.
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

    /**
     * Returns null before onCreateView. This class sets no click action on this button, so callers
     * attach their own.
     */
    public Button getBtn_pos() {
        return btn_pos;
    }

}
