/*
 * Shows one product's details from a serialized bean passed in the intent: a square image banner,
 * prices, estimated income, coupon details and a title bar that fades in as the page scrolls.
 * onInitView binds the views and reads the bean, then measures the banner once and only after that
 * registers the scroll listener that drives the bar. Taps on the coupon or buy areas and on share
 * resolve a link into coupon_url, converting the first coupon's link over the network when none is
 * cached, then pass it to toJD or to ShareJD2Activity. Open-app status callbacks are posted to the
 * main thread through mHandler and show or hide the loading view.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.TimeUtil;
import com.dalmenex.http.ApiManager;
import com.dalmenex.network.Constants;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.dalmenex.mvp.bean.BaseBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.JingDongLianMengDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.jd.a.a.a_2;
import com.kepler.jd.a.e;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.ObservableScrollView;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;

import it.liuting.imagetrans.b.f;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * --------京东2.0商品详情---------------
 */
public class ShopDetailsJD2Activity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BGABanner.Adapter, BGABanner.Delegate, ObservableScrollView.OnObservableScrollViewListener {
    /**
     * Image urls for the banner, built in initData; the same list is passed to the full-screen
     * viewer in onBannerItemClick, so its order matches banner positions.
     */
    List<String> list;
    /**
     * Number of banner images, used as the denominator of the "n/total" counter in onPageSelected.
     */
    int bannerSize;

    private BGABanner banner;

    private TextView tvLiYou;
    private TextView tvLQ;
    private TextView tvRmb;
    private TextView tvTicketMoney;
    private LinearLayout llMain;
    private LinearLayout llTicket;
    private LinearLayout llQuan;
    private TextView tvBannerSize;
    private TextView tvYHQ;
    private TextView tvYHQTime;
    private TextView tvManJian;
    private LinearLayout llWNTJ;
    private ProgressActivity progressActivity;
    private WebView webView;
    private TextView tvMoney;
    private TextView tvIncome;
    private TextView tvOriginalPrice;
    private TextView tvYYSSJ;
    private TextView tvYYSLJSJ;
    private TextView tvNumber;
    private TextView tvTitle;
    private ImageView ivType;
    private ImageView ivBanner;

    private RelativeLayout llSeeDetail;
    private LinearLayout llCollect;

    private View tvShare;

    //下拉图片
    private ImageView ivShopIcon;
    //下拉商店名字
    private TextView tvShopName;
    //下拉描述
    private TextView tvMs;
    //下拉描述评估
    private TextView tvMsEvaluate;
    //下拉卖家
    private TextView tvMj;
    //下拉卖家评估
    private TextView tvMjEvaluate;
    //下拉物流
    private TextView tvWl;
    //下拉物流评估
    private TextView tvWlEvaluate;
    //下拉更多
    private ImageView ivSeeDetail;
    //下拉商店
    private LinearLayout llShop;
    //优惠券
    private LinearLayout llLingQuan;

    /**
     * Product read from the "bean" intent extra; when it is null, onInitView skips all data
     * binding and scroll setup.
     */
    private JingDongLianMengDataBean bean;
    //优惠券链接
    private String coupon_url;

    private ImageView ivBack, ivBack2, ivCollect;

    private TextView tvShopDetailsTitle, tvCollect;
    private ObservableScrollView sv_main_content;
    private LinearLayout llBar;
    /**
     * Scroll distance over which the title bar fades in: banner height minus bar height, set once
     * by getBarHeight after the first layout.
     */
    private int mHeight;
    private View view;
    private View llYYSSJ;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_details_jd;
    }

    @Override
    protected void onInitView() {
        // Views must be bound before the bean is read, because getBarHeight and initData touch the
        // fields initViews assigns.
        initViews();
        notch();
        bean = (JingDongLianMengDataBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            getBarHeight();
            initData();
        }
    }

    /**
     * Binds every view field, sizes the banner and hides unused controls. Of the bound views, only
     * llTicket, llMain, llQuan, tvShare and tvYYSLJSJ get this activity as their click listener.
     */
    private void initViews() {
        llMain = (LinearLayout) findViewById(R.id.llMain);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        tvCollect = (TextView) findViewById(R.id.tvCollect);
        llCollect = (LinearLayout) findViewById(R.id.llCollect);
        tvShare = (View) findViewById(R.id.tvShare);
        tvLQ = (TextView) findViewById(R.id.tvLQ);
        tvRmb = (TextView) findViewById(R.id.tvRmb);
        tvTicketMoney = (TextView) findViewById(R.id.tvTicketMoney);
        llTicket = (LinearLayout) findViewById(R.id.llTicket);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        banner = (BGABanner) findViewById(R.id.banner);
        tvBannerSize = (TextView) findViewById(R.id.tvBannerSize);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        tvOriginalPrice = (TextView) findViewById(R.id.tvOriginalPrice);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivType = (ImageView) findViewById(R.id.ivType);
        tvManJian = (TextView) findViewById(R.id.tvManJian);
        tvYHQ = (TextView) findViewById(R.id.tvYHQ);
        tvYHQTime = (TextView) findViewById(R.id.tvYHQTime);
        llQuan = (LinearLayout) findViewById(R.id.llQuan);

        //下拉布局
        tvLiYou = (TextView) findViewById(R.id.tvLiYou);
        llLingQuan = (LinearLayout) findViewById(R.id.llLingQuan);
        ivShopIcon = (ImageView) findViewById(R.id.ivShopIcon);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvMs = (TextView) findViewById(R.id.tvMs);
        tvMsEvaluate = (TextView) findViewById(R.id.tvMsEvaluate);
        tvMj = (TextView) findViewById(R.id.tvMj);
        tvMjEvaluate = (TextView) findViewById(R.id.tvMjEvaluate);
        tvWl = (TextView) findViewById(R.id.tvWl);
        tvWlEvaluate = (TextView) findViewById(R.id.tvWlEvaluate);
        llShop = (LinearLayout) findViewById(R.id.llShop);
        ivSeeDetail = (ImageView) findViewById(R.id.ivSeeDetail);
        llSeeDetail = (RelativeLayout) findViewById(R.id.llSeeDetail);

        webView = (WebView) findViewById(R.id.webView);

        llWNTJ = (LinearLayout) findViewById(R.id.llWNTJ);

        sv_main_content = (ObservableScrollView) findViewById(R.id.sv_main_content);

        progressActivity = (ProgressActivity) findViewById(R.id.progressActivity);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack2 = (ImageView) findViewById(R.id.ivBack2);
        tvShopDetailsTitle = (TextView) findViewById(R.id.tvShopDetailsTitle);
        view = (View) findViewById(R.id.view);
        llBar = (LinearLayout) findViewById(R.id.llBar);
        llYYSSJ = (View) findViewById(R.id.llYYSSJ);
        tvYYSSJ = (TextView) findViewById(R.id.tvYYSSJ);
        tvYYSLJSJ = (TextView) findViewById(R.id.tvYYSLJSJ);

        // Makes the banner a square as wide as the screen, e.g. a 1080 px screen gives a 1080 x
        // 1080 banner; ivBanner and banner share one LayoutParams object, so both get the same
        // size.
        int a = DimenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBanner.getLayoutParams();
        layoutParams.width = a;
        layoutParams.height = a;
        ivBanner.setLayoutParams(layoutParams);
        banner.setLayoutParams(layoutParams);

        // The to-shop button and the collect block are always hidden on this screen.
        findViewById(R.id.tvToShop).setVisibility(View.GONE);
        llCollect.setVisibility(View.GONE);
        llTicket.setOnClickListener(this);
        llMain.setOnClickListener(this);
        llQuan.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvYYSLJSJ.setOnClickListener(this);
    }

    /**
     * Heights are zero until layout has run, so the computation waits for the banner's first
     * global layout.
     */
    private void getBarHeight() {
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so mHeight is computed only once
                // and later layouts do not recompute it.
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = banner.getHeight() - llBar.getHeight();
                // The scroll listener is attached only here, so scroll handling starts only after
                // mHeight holds a measured value.
                sv_main_content.setOnObservableScrollViewListener(ShopDetailsJD2Activity.this);
            }
        });
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // Within 10 px of the top the bar is fully transparent and the title text is cleared.
        if (t <= 10) {
            llBar.setBackgroundColor(Color.argb(0, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            tvShopDetailsTitle.setText("");
            tvShopDetailsTitle.setTextColor(Color.argb(0, 0, 0, 0));
        } else if (t < mHeight - 30) {
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            // 只是layout背景透明
            llBar.setBackgroundColor(Color.argb((int) alpha, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            tvShopDetailsTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
        } else {
            // From mHeight - 30 on, the bar is opaque white, the second back icon and divider are
            // shown, and the title shows the SKU name if a bean is present.
            llBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            ivBack.setVisibility(View.GONE);
            ivBack2.setVisibility(View.VISIBLE);
            if (bean != null) {
                tvShopDetailsTitle.setText(bean.getSkuName());
                tvShopDetailsTitle.setVisibility(View.VISIBLE);

                findViewById(R.id.view).setVisibility(View.VISIBLE);
                tvShopDetailsTitle.setTextColor(Color.argb(255, 0, 0, 0));
            }
        }
    }

    // 内容初始化
    public void initData() {
        // Strikes through the original price; the flags replace any paint flags set before.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Each price shown falls back to 0 when priceInfo is null or the price is not positive.
        if (this.bean.getPriceInfo() == null) {
            tvOriginalPrice.setText("原价 ¥ 0");
        } else if (this.bean.getPriceInfo().getLowestPrice() > 0) {
            tvOriginalPrice.setText("原价 ¥ " + NumberUtils.formatNumber(this.bean.getPriceInfo().getLowestPrice()));
        } else {
            tvOriginalPrice.setText("原价 ¥ 0");
        }

        tvNumber.setText("查看 " + this.bean.getInOrderCount30Days());
        if (this.bean.getPriceInfo() == null) {
            tvMoney.setText("0");
        } else if (this.bean.getPriceInfo().getLowestCouponPrice() > 0) {
            tvMoney.setText(NumberUtils.formatNumber(this.bean.getPriceInfo().getLowestCouponPrice()));
        } else {
            tvMoney.setText("0");
        }
        // The title gets a "缩 " prefix whose first character is given a fully transparent color
        // (0x00000000), so that character takes up space but does not show.
        if (this.bean.getSkuName() == null || this.bean.getSkuName().isEmpty()) {
            tvTitle.setText("");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("缩 " + this.bean.getSkuName());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0x00000000);
            builder.setSpan(redSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(builder);

            // A long press copies the title. copy strips the prefix, and returning false leaves
            // the event unconsumed.
            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copy(tvTitle.getText().toString());
                    ToastUtils.showCenterText("标题已复制");
                    return false;
                }
            });
        }
        tvManJian.setText("");
        // getShopInfo() is dereferenced without a null check, so the bean must carry shop info by
        // this point.
        if (!TextUtils.isEmpty(bean.getShopInfo().getShopName())) {
            tvShopName.setText(bean.getShopInfo().getShopName());
        } else {
            tvShopName.setText("");
        }

        // Income needs both commission and price info; otherwise it shows "0.0". The coupon price
        // is used when it is positive, and the lowest price otherwise.
        if (this.bean.getCommissionInfo() == null || this.bean.getPriceInfo() == null) {
            tvIncome.setText(getString(R.string.yjsy, "0.0"));
        } else {
            if (this.bean.getPriceInfo().getLowestCouponPrice() > 0) {
                tvIncome.setText(getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(this.bean.getPriceInfo().getLowestCouponPrice(), this.bean.getCommissionInfo().getCommissionShare(), 0))));
                tvYYSSJ.setText("升级运营商，可获得预估收益：" + NumberUtils.formatNumber(NumberUtils.calcBaseCommission(this.bean.getPriceInfo().getLowestCouponPrice(), this.bean.getCommissionInfo().getCommissionShare(), 0)) + "元");

            } else {
                tvIncome.setText(getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(this.bean.getPriceInfo().getLowestPrice(), this.bean.getCommissionInfo().getCommissionShare(), 0))));
                tvYYSSJ.setText("升级运营商，可获得预估收益：" + NumberUtils.formatNumber(NumberUtils.calcBaseCommission(this.bean.getPriceInfo().getLowestPrice(), this.bean.getCommissionInfo().getCommissionShare(), 0)) + "元");
            }

        }

        // The upgrade-income row is hidden only for a logged-in user whose user_rule is 1; every
        // other case leaves it as laid out.
        if (UserSession.getInstance().isLoggedIn()) {
            if (1 == UserSession.getInstance().getUser().getUser_rule()) {
                llYYSSJ.setVisibility(View.GONE);
            }
        }

        ivType.setImageResource(R.drawable.ic_jingdong);
        list = new ArrayList<>();
        if (this.bean.getImageInfo() != null) {
            // With several images, empty urls are filtered out; a single image is added as-is
            // without the empty check.
            if (this.bean.getImageInfo().getImageList().size() != 1) {
                for (JingDongLianMengDataBean.ImageInfoBean.ImageListBean b :
                        this.bean.getImageInfo().getImageList()) {
                    if (!TextUtils.isEmpty(b.getUrl())) {
                        list.add(b.getUrl());
                    }
                }
            } else {
                list.add(this.bean.getImageInfo().getImageList().get(0).getUrl());
            }

            // Autoplay is turned off only when exactly one image remains; any other count,
            // including zero, turns it on.
            if (list.size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            banner.setData(list, null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            // The counter starts at "1/n", e.g. "1/5" for five images, and onPageSelected keeps it
            // current.
            bannerSize = list.size();
            tvBannerSize.setText("1/" + bannerSize);
        }

        // With no positive coupon price, the screen switches to buy mode: the button reads "去购买",
        // the price falls back to the lowest price (or "0" without price info), and the coupon
        // views are hidden.
        if (this.bean.getPriceInfo() == null || this.bean.getPriceInfo().getLowestCouponPrice() <= 0) {
            tvLQ.setText("去购买");
            tvMoney.setText(this.bean.getPriceInfo() == null ? "0" : NumberUtils.formatNumber(this.bean.getPriceInfo().getLowestPrice()));
            findViewById(R.id.tvTicketMoney).setVisibility(View.GONE);
            findViewById(R.id.tvRmb).setVisibility(View.GONE);

            llLingQuan.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvTicketMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRmb).setVisibility(View.VISIBLE);
            llLingQuan.setVisibility(View.VISIBLE);
            // This branch reads coupon list entry 0 directly, so a positive coupon price requires
            // at least one coupon in the list.
            tvTicketMoney.setText("" + this.bean.getCouponInfo().getCouponList().get(0).getDiscount());
            tvYHQ.setText(this.bean.getCouponInfo().getCouponList().get(0).getDiscount() + "元优惠券");
            tvYHQTime.setText("使用日期：" + TimeUtil.formatDate(this.bean.getCouponInfo().getCouponList().get(0).getUseStartTime()) + "-" + TimeUtil.formatDate(this.bean.getCouponInfo().getCouponList().get(0).getUseEndTime()));
            tvLQ.setText("领券");
        }
        // The discount, detail and recommendation sections are hidden, and the content view is
        // shown last, once everything is filled.
        findViewById(R.id.llManJian).setVisibility(View.GONE);
        findViewById(R.id.llSeeDetail).setVisibility(View.GONE);

        llWNTJ.setVisibility(View.GONE);
        progressActivity.showContent();
    }

    /**
     * Removes every "缩 " occurrence, including the title prefix added in initData, before copying,
     * so only the SKU name reaches the clipboard.
     */
    public void copy(String content) {
        content = content.replace("缩 ", "");
        PelraniaUtils.copy(ShopDetailsJD2Activity.this, content);
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // Each banner page loads its url with Glide, and default_error serves as both the
        // placeholder and the error image.
        Glide.with(this).load(model).error(R.drawable.default_error).placeholder(R.drawable.default_error).into((ImageView) itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // Passes the url list, the tapped position, a getter that returns ivBanner for every
        // position, and the load, progress and adapter helpers into the chained builder, finishing
        // with the final a() call.
        it.liuting.imagetrans.i.a(ShopDetailsJD2Activity.this)
                .a(list).a(position)
                .a(new f() {
                    @Override
                    public ImageView getImageView(int position) {
                        return ivBanner;
                    }
                }).a(new MyImageLoad())
                .a(new MyProgressBarGet())
                .a(new MyImageTransAdapter(this, list))
                .a();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so page 0 of 5 shows "1/5".
        tvBannerSize.setText((position + 1) + "/" + bannerSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void getLove(String goodsCode) {
    }

    /**
     * Renders HTML into the WebView: widens each img tag with width 100% and style text, wraps the
     * content in a justified div, and loads it with a null base URL as UTF-8.
     */
    public void setContent(String content) {
        Logger.logError(content);
        content = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + content, "text/html", "utf-8", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Links tapped in the page load inside this same WebView, because the client loads the url
        // itself and returns true.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        ivSeeDetail.setImageResource(R.drawable.ic_bottom_999);
    }

    @Override
    public void onClick(View v) {
        // The coupon/buy areas and share both need coupon_url, resolved in the same order: the
        // material url when there are no coupons, else the cached value, else a network conversion
        // of the first coupon's link.
        int id = v.getId();
        if (id == R.id.llTicket || id == R.id.llQuan) {
            // With no coupon list, the product's material url is the target, and it overwrites any
            // earlier value of coupon_url.
            if (this.bean.getCouponInfo() == null || this.bean.getCouponInfo().getCouponList() == null || this.bean.getCouponInfo().getCouponList().size() == 0) {
                this.coupon_url = this.bean.getMaterialUrl();
                toJD();
            } else {
                // Once a conversion succeeds, later taps reuse coupon_url instead of calling the
                // server again.
                if (PelraniaUtils.isNoEmpty(this.coupon_url)) {
                    toJD();
                } else if (!TextUtils.isEmpty(bean.getCouponInfo().getCouponList().get(0).getLink())) {
                    // Asks the server to convert the SKU id and coupon link; only an HTTP 200
                    // response with body code 0 and a non-empty click_url stores the url and opens
                    // it.
                    HeaderApiClient.getApi(ApiManager.getBaseUrl())
                            .convertJdLink(this.bean.getSkuId() + "", this.bean.getCouponInfo().getCouponList().get(0).getLink())
                            .enqueue(new Callback<BaseObject<BaseBean>>() {
                                @Override
                                public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                    // Any other successful response is dropped silently here; only
                                    // a network failure shows a toast.
                                    if (response.code() == 200 && response.body().getCode() == 0 && response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getClick_url())) {
                                        coupon_url = response.body().getData().getClick_url();
                                        toJD();
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseObject<BaseBean>> call, Throwable t) {
                                    ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                                }
                            });
                }
            }
        } else if (id == R.id.llMain) {
            // Tapping the main area closes the screen and reports RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.tvShare) {
            // Sharing requires login; logged-out users are sent to LoginActivity instead.
            if (UserSession.getInstance().isLoggedIn()) {
                // The loading view shown here is hidden on every exit path: in toShare, on a
                // rejected response, on failure, and when the first coupon has no link.
                showLoadingView();
                if (this.bean.getCouponInfo() == null || this.bean.getCouponInfo().getCouponList() == null || this.bean.getCouponInfo().getCouponList().size() == 0) {
                    this.coupon_url = this.bean.getMaterialUrl();
                    toShare();
                } else {
                    if (PelraniaUtils.isNoEmpty(this.coupon_url)) {
                        toShare();
                    } else if (!TextUtils.isEmpty(bean.getCouponInfo().getCouponList().get(0).getLink())) {
                        HeaderApiClient.getApi(ApiManager.getBaseUrl())
                                .convertJdLink(this.bean.getSkuId() + "", this.bean.getCouponInfo().getCouponList().get(0).getLink())
                                .enqueue(new Callback<BaseObject<BaseBean>>() {
                                    @Override
                                    public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                        if (response.code() == 200 && response.body().getCode() == 0 && response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getClick_url())) {
                                            coupon_url = response.body().getData().getClick_url();
                                            toShare();
                                        } else {
                                            hideLoadingView();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseObject<BaseBean>> call, Throwable t) {
                                        hideLoadingView();
                                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                                    }
                                });
                    } else {
                        hideLoadingView();
                    }
                }
            } else {
                intent2Activity(LoginActivity.class);
            }
        } else if (id == R.id.llShop) {
            // Builds the shop page url by appending the SKU id and ".html" to Constants.jdShopUrl.
            intent2Activity(WebActivity.class, new TopicBean(bean.getShopInfo().getShopName(), Constants.jdShopUrl + bean.getSkuId() + ".html"));
        } else if (id == R.id.tvYYSLJSJ) {
            intent2Activity(WebActivity.class, new TopicBean("运营商升级规则", Constants.articleUrl7));
        }
    }

    /**
     * Hands coupon_url, the attach parameter and mOpenAppAction to the call, and keeps its result
     * in mKelperTask, which mOpenAppAction clears on any status other than 1.
     */
    private void toJD() {
        mKelperTask = com.kepler.jd.b.a_2.a().a(this, coupon_url, mKeplerAttachParameter, mOpenAppAction);
    }

    /**
     * Hides the loading view from onClick, then passes the bean and the resolved url (as "code")
     * to ShareJD2Activity.
     */
    private void toShare() {
        hideLoadingView();
        Intent intent = new Intent(this, ShareJD2Activity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("code", coupon_url);
        startActivity(intent);
    }

    com.kepler.jd.sdk.bean.a_2 mKelperTask;
    /**
     * Created on the activity's thread, so the status callbacks below are posted back to it before
     * they touch views.
     */
    Handler mHandler = new Handler();
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    e mOpenAppAction = new e() {
        @Override
        public void onStatus(final int status, final String url) {
            // Status reports are posted to mHandler because they may arrive off the UI thread, and
            // they change views and show toasts.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Status 1 shows the loading view; every other status drops the task and hides
                    // it.
                    if (status == 1) {
                        dialogShow();
                    } else {
                        mKelperTask = null;
                        dialogDiss();
                    }
                    // Statuses 3, 4, 2 and -1100 each add a toast; those for 3, 4 and -1100
                    // include the url so it can be opened by hand.
                    if (status == 3) {
                        ToastUtils.showCenterText("您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + status);
                    } else if (status == 4) {
                        ToastUtils.showCenterText("url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status);
                    } else if (status == 2) {
                        ToastUtils.showCenterText("呼起协议异常 ,code=" + status);
                    } else if (status == -1100) {
                        ToastUtils.showCenterText(a_2.a().c("kepler_check_net") + " ,code=" + status + " ,url=" + url);
                    }
                }
            });
        }
    };

    private void dialogDiss() {
        hideLoadingView();
    }

    private void dialogShow() {
        showLoadingView();
    }
}
