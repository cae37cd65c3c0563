/*
 * Shows one product's details, using the JingDongDataBean passed in the intent under "bean". The
 * header of a recycler view holds an image banner, prices, coupon, income estimate, shop info and
 * an optional HTML description, and related goods fetched by getLove fill the list below it.
 * Scrolling fades the top bar in once the banner's measured height is known. The coupon and share
 * buttons first convert the discount link into a click URL through the backend, then cache it in
 * coupon_url. Later taps reuse that URL and go straight to the Kepler SDK launch (toJD) or to
 * ShareJDActivity (toShare).
 */
package com.zalbeto.mss.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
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

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.TimeUtil;
import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.bean.BaseBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.JingDongObjectBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.jd.a.a.a_2;
import com.kepler.jd.a.e;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.ShopDatailsJDAdapter;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.ObservableScrollView;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;
import com.zalbeto.mss.util.wrapRecycler.WrapRecyclerView;

import it.liuting.imagetrans.b.f;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own banner adapter, banner delegate, pager listener, click listener and
 * scroll listener, so each of those callbacks below reads the same bean and view fields.
 */
public class ShopDetailsJDActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BGABanner.a_2, BGABanner.c, ObservableScrollView.OnObservableScrollViewListener {

    private WrapRecyclerView xRecyclerView;
    private ProgressActivity progressActivity;
    private LinearLayout llMain, llCollect, llTicket, llQuan, llLingQuan;
    private RelativeLayout llSeeDetail;
    private ImageView ivCollect, ivShopIcon, ivType, ivSeeDetail, ivBack, ivBack2, ivBanner;
    private TextView tvMoney, tvTicketMoney, tvCollect, tvManJian, tvTitle, tvOriginalPrice, tvNumber, tvLiYou, tvYHQ, tvYHQTime, tvShopDetailsTitle, tvLQ, tvRmb, tvShopName, tvMs, tvMsEvaluate, tvMj, tvMjEvaluate, tvWl, tvWlEvaluate,tvBannerSize;

    private JingDongDataBean bean;
    private BGABanner banner;
    /**
     * Whether the HTML description in webView is expanded; the llSeeDetail click toggles it.
     */
    private boolean isDetails;
    private WebView webView;
    private View tvShare, llManJian;
    private LinearLayout llWNTJ, llShop,llBar;

    private ShopDatailsJDAdapter adapter;
    /**
     * Backing list shared with adapter; getLove appends related goods to it and then notifies the
     * adapter.
     */
    private List<JingDongDataBean> list;
    private ObservableScrollView sv_main_content;
    /**
     * Scroll distance over which the top bar fades in: banner height minus bar height, set once
     * after the first layout.
     */
    private int mHeight;
    private TextView tvIncome;
    /**
     * Click URL returned by convertJdLink; empty until the first successful conversion, then
     * reused by both the coupon and share paths.
     */
    private String coupon_url;
    private View llYYSSJ;
    private TextView tvYYSSJ;
    private TextView tvYYSLJSJ;
    /**
     * Number of banner images, used as the denominator of the "n/total" counter.
     */
    int bannerSize;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void onInitView() {
        // Views must be bound before the bean is read, because both getBarHeight and initData use
        // them.
        initViews();
        notch();
        bean = (JingDongDataBean) getIntent().getSerializableExtra("bean");
        // Without a bean the screen keeps its bound but unfilled views, and the scroll listener is
        // never registered.
        if (bean == null) {
            return;
        }
        getBarHeight();
        initData();

    }

    private void initViews() {
        progressActivity = findViewById(R.id.progressActivity);
        xRecyclerView = findViewById(R.id.xRecyclerView);
        llMain = findViewById(R.id.llMain);
        ivCollect = findViewById(R.id.ivCollect);
        llCollect = findViewById(R.id.llCollect);
        tvShare = findViewById(R.id.tvShare);
        tvTicketMoney = findViewById(R.id.tvTicketMoney);
        llTicket = findViewById(R.id.llTicket);
        tvShopDetailsTitle = findViewById(R.id.tvShopDetailsTitle);
        tvCollect = findViewById(R.id.tvCollect);
        sv_main_content = findViewById(R.id.sv_main_content);
        ivBack = findViewById(R.id.ivBack);
        ivBack2 = findViewById(R.id.ivBack2);
        llBar = findViewById(R.id.llBar);
        tvLQ = findViewById(R.id.tvLQ);
        tvRmb = findViewById(R.id.tvRmb);

        list = new ArrayList<>();
        // The helper sets up the linear layout on the recycler view before the adapter and header
        // are attached.
        XRecyclerViewHelper.init().setLinearLayout(this, xRecyclerView);
        adapter = new ShopDatailsJDAdapter(this, R.layout.item_shop_horizontal, list);
        xRecyclerView.setAdapter(adapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_shop_details_head_v2, xRecyclerView, false);
        // initViews2 must run before the code below, because ivBanner, banner, llQuan, tvYYSLJSJ
        // and llSeeDetail all live in the header and are null until it runs.
        initViews2(headerView);
        xRecyclerView.addHeaderView(headerView);
        // Makes the banner square and as wide as the screen; ivBanner and banner share the same
        // LayoutParams object, so both get width = height = screen width.
        int width = DimenUtils.getScreenWidth((Context) this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBanner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        ivBanner.setLayoutParams(layoutParams);
        banner.setLayoutParams(layoutParams);
        headerView.findViewById(R.id.tvToShop).setVisibility(View.GONE);
        llCollect.setVisibility(View.GONE);
        llTicket.setOnClickListener(this);
        llMain.setOnClickListener(this);
        llQuan.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvYYSLJSJ.setOnClickListener(this);
        llSeeDetail.setOnClickListener(this);

    }

    private void initViews2(View headerView) {
        llManJian = headerView.findViewById(R.id.llManJian);
        ivBanner = headerView.findViewById(R.id.ivBanner);
        banner = headerView.findViewById(R.id.banner);
        tvBannerSize = headerView.findViewById(R.id.tvBannerSize);
        tvMoney = headerView.findViewById(R.id.tvMoney);
        tvIncome = headerView.findViewById(R.id.tvIncome);
        tvOriginalPrice = headerView.findViewById(R.id.tvOriginalPrice);
        tvNumber = headerView.findViewById(R.id.tvNumber);
        tvTitle = headerView.findViewById(R.id.tvTitle);
        ivType = headerView.findViewById(R.id.ivType);
        tvManJian = headerView.findViewById(R.id.tvManJian);
        tvYHQ = headerView.findViewById(R.id.tvYHQ);
        tvYHQTime = headerView.findViewById(R.id.tvYHQTime);
        llQuan = headerView.findViewById(R.id.llQuan);
        tvLiYou = headerView.findViewById(R.id.tvLiYou);
        llLingQuan = headerView.findViewById(R.id.llLingQuan);
        ivShopIcon = headerView.findViewById(R.id.ivShopIcon);
        tvShopName = headerView.findViewById(R.id.tvShopName);
        tvMs = headerView.findViewById(R.id.tvMs);
        tvMsEvaluate = headerView.findViewById(R.id.tvMsEvaluate);
        tvMj = headerView.findViewById(R.id.tvMj);
        tvMjEvaluate = headerView.findViewById(R.id.tvMjEvaluate);
        tvWl = headerView.findViewById(R.id.tvWl);
        tvWlEvaluate = headerView.findViewById(R.id.tvWlEvaluate);
        llShop = headerView.findViewById(R.id.llShop);
        ivSeeDetail = headerView.findViewById(R.id.ivSeeDetail);
        llSeeDetail = headerView.findViewById(R.id.llSeeDetail);
        webView = headerView.findViewById(R.id.webView);
        llWNTJ = headerView.findViewById(R.id.llWNTJ);
        llYYSSJ = headerView.findViewById(R.id.llYYSSJ);
        tvYYSSJ = headerView.findViewById(R.id.tvYYSSJ);
        tvYYSLJSJ = headerView.findViewById(R.id.tvYYSLJSJ);
    }

    /**
     * Waits for the first layout pass, because banner and bar heights are 0 before then.
     */
    private void getBarHeight() {
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself right away so the computation runs only once per activity.
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = banner.getHeight();
                mHeight = height - llBar.getHeight();
                // The scroll listener is attached only after mHeight is computed, so no scroll
                // event uses the default mHeight of 0.
                sv_main_content.setOnObservableScrollViewListener(ShopDetailsJDActivity.this);
            }
        });
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // 当滑动到指定位置之后设置颜色
        int y = t;
        // Near the top (t <= 10) the bar is fully transparent, the light back icon shows and the
        // title is hidden and cleared.
        if (y <= 10) {
            llBar.setBackgroundColor(Color.argb(0x0, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            tvShopDetailsTitle.setText("");
            tvShopDetailsTitle.setTextColor(Color.argb(0x0, 0, 0, 0));
        } else if (y < (mHeight - 30)) {
            float scale = (float) y / mHeight;
            float alpha = (255 * scale);
            llBar.setBackgroundColor(Color.argb((int) alpha, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            tvShopDetailsTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));

        } else {
            llBar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            ivBack.setVisibility(View.GONE);
            ivBack2.setVisibility(View.VISIBLE);
            if (bean != null) {
                tvShopDetailsTitle.setText(bean.getGoods_name());
                tvShopDetailsTitle.setVisibility(View.VISIBLE);
                findViewById(R.id.view).setVisibility(View.VISIBLE);
                tvShopDetailsTitle.setTextColor(Color.argb((int) 255, 0, 0, 0));
            }
        }
    }

    public void initData() {
        // Combines strike-through with anti-aliasing so the original price is drawn crossed out
        // and smoothed.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        if (!TextUtils.isEmpty(bean.getGoods_price())) {
            tvOriginalPrice.setText("原价 ¥ " + bean.getGoods_price());
        } else {
            tvOriginalPrice.setText("原价 ¥ 0");
        }
        tvNumber.setText("查看 " + bean.getInOrderCount30Days());
        // tvMoney starts as the coupon price; the no-discount branch further down replaces it with
        // the goods price.
        if (!TextUtils.isEmpty(bean.getCoupon_price())) {
            tvMoney.setText(bean.getCoupon_price());
        } else {
            tvMoney.setText("0");
        }

        if (bean.getGoods_name() != null && !bean.getGoods_name().isEmpty()) {
            // Prefixes the name with a marker character plus a space, and colors that first
            // character with color value 0, which is fully transparent in ARGB. copy strips the
            // same prefix again.
            SpannableStringBuilder builder = new SpannableStringBuilder("缩 " + bean.getGoods_name());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0);
            builder.setSpan(redSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(builder);
            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copy(tvTitle.getText().toString());
                    ToastUtils.showCenterText("标题已复制");
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling can still run.
                    return false;
                }
            });
        } else {
            tvTitle.setText("");
        }

        tvManJian.setText("");
        if (!TextUtils.isEmpty(bean.getGoods_content())) {
            // Builds the reason text in three colored parts; only the trailing copy label carries
            // a click span that copies the raw goods content.
            SpanUtils
                    .with(tvLiYou)
                    .append((CharSequence) "推荐理由：")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_333333))
                    .append((CharSequence) bean.getGoods_content())
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_666666))
                    .append((CharSequence) "复制文案")
                    .setForegroundColor(Color.parseColor("#924D0A"))
                    .setClickSpan(new ClickableSpan() {   //这里的ClickableSpan就是一个普通的自定义类，只是用来扩展点击事件。并不是View。
                        @Override
                        public void onClick(@NonNull View widget) {
                            copy(bean.getGoods_content());
                            ToastUtils.showCenterText("复制成功");
                        }
                    })
                    .create();
            tvLiYou.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copy(bean.getGoods_content());
                    ToastUtils.showCenterText("复制成功");
                    return false;
                }
            });
        } else {
            tvLiYou.setText("");
        }

        if (!TextUtils.isEmpty(bean.getShop_name())) {
            tvShopName.setText(bean.getShop_name());
        } else {
            tvShopName.setText("");
        }

        // An empty coupon price counts as 0 in both the income and the upgrade estimates below.
        double couponPrice = TextUtils.isEmpty(bean.getCoupon_price()) ? 0 : Double.parseDouble(bean.getCoupon_price());
        if (bean.getCommission() > 0) {
            // Income is shown only for a positive commission; otherwise the string gets the fixed
            // text "0.0".
            tvIncome.setText(getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(couponPrice, bean.getCommission(), 0))));
        } else {
            tvIncome.setText(getString(R.string.yjsy, "0.0"));

        }

        tvYYSSJ.setText("升级运营商，可获得预估收益：" + NumberUtils.formatNumber(NumberUtils.calcBaseCommission(couponPrice, bean.getCommission(), 0)) + "元");

        // Logged-in users whose user_rule is 1 do not see the upgrade hint; everyone else keeps
        // the layout's default visibility.
        if (UserSession.getInstance().isLoggedIn()) {
            if (1 == UserSession.getInstance().getUser().getUser_rule()) {
                llYYSSJ.setVisibility(View.GONE);
            }
        }

        ivType.setImageResource(R.drawable.ic_jingdong);
        // Banner images are chosen by priority: jd_imageList2 URLs, then img_list2, then the
        // single goods_img. Autoplay is turned off when there is only one image.
        if (bean.getJd_imageList2() != null && bean.getJd_imageList2().size() > 0) {
            if (bean.getJd_imageList2().size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            List<String> list = new ArrayList<>();
            for (JingDongDataBean.UrlBean bean : bean.getJd_imageList2()) {
                list.add(bean.getUrl());
            }
            banner.a(list, null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            // The counter always starts at "1/size"; onPageSelected updates it as pages change.
            bannerSize = bean.getJd_imageList2().size();
            tvBannerSize.setText("1/" +bannerSize);
        } else if (bean.getImg_list2() != null && bean.getImg_list2().size() > 0) {
            if (bean.getImg_list2().size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            banner.a(bean.getImg_list2(), null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            bannerSize = bean.getImg_list2().size();
            tvBannerSize.setText("1/" +bannerSize);
        } else if (bean.getGoods_img() != null) {
            List<String> list = new ArrayList<>();
            list.add(bean.getGoods_img());
            banner.setAutoPlayAble(false);
            banner.a(list, null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            bannerSize = list.size();
            tvBannerSize.setText("1/" +bannerSize);
        }

        // A coupon applies only when discount_price is non-empty and greater than 0. For example
        // "5" shows "5元优惠券" and its date range, while "0" falls to the else branch, which shows
        // the goods price and hides the coupon views.
        if (!TextUtils.isEmpty(bean.getDiscount_price()) && !(Double.parseDouble(bean.getDiscount_price()) <= 0)) {
            tvTicketMoney.setVisibility(View.VISIBLE);
            tvRmb.setVisibility(View.VISIBLE);
            llLingQuan.setVisibility(View.VISIBLE);
            tvTicketMoney.setText(bean.getDiscount_price());
            tvYHQ.setText(bean.getDiscount_price() + "元优惠券");
            tvYHQTime.setText("使用日期：" + TimeUtil.formatDate(bean.getDiscount_start()) + "-" +
                    TimeUtil.formatDate(bean.getDiscount_end()));
            tvLQ.setText("领券");
        } else {
            tvLQ.setText("去购买");
            tvMoney.setText(bean.getGoods_price());
            tvTicketMoney.setVisibility(View.GONE);
            tvRmb.setVisibility(View.GONE);
            llLingQuan.setVisibility(View.GONE);
        }

        // When HTML detail markup exists, the description starts expanded; otherwise isDetails
        // stays false and the web view keeps its layout default.
        if (!TextUtils.isEmpty(bean.getPc_ware_style())) {
            isDetails = true;
            setContent(bean.getPc_ware_style());
            webView.setVisibility(View.VISIBLE);
            ivSeeDetail.setImageResource(R.drawable.ic_bottom_999);
        }

        llManJian.setVisibility(View.GONE);

        // getLove is asynchronous, so the hide on the next line runs first, and a successful
        // response shows the section again only when it has results.
        getLove("" + bean.getGoods_id());
        llWNTJ.setVisibility(View.GONE);
        progressActivity.showContent();
    }

    /**
     * Removes the title marker prefix wherever it appears, so copied titles and reasons never
     * include it.
     */
    public void copy(String text) {
        text = text.replace("缩 ", "");
        PelraniaUtils.copy(this, text);
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        Glide.with(this)
                .load(model)
                .error(R.drawable.default_error)
                .placeholder(R.drawable.default_error)
                .into((ImageView) itemView);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are 0-based, so position 2 of 5 shows "3/5".
        tvBannerSize.setText((position+1) + "/" +bannerSize);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View view, @Nullable Object model, int position) {
        // Rebuilds the image list with the same priority as initData, so the clicked position
        // points to the same image in this list.
        List<String> list = new ArrayList<>();
        list.clear();
        if (bean.getJd_imageList2() != null && bean.getJd_imageList2().size() > 0) {
            for (JingDongDataBean.UrlBean bean : bean.getJd_imageList2()) {
                list.add(bean.getUrl());
            }
        }else if (bean.getImg_list2() != null && bean.getImg_list2().size() > 0) {
            list.addAll(bean.getImg_list2());
        }else {
            list.add(bean.getGoods_img());
        }

        // Passes this list and the clicked position to the chain, together with an f whose
        // getImageView returns ivBanner for every index.
        it.liuting.imagetrans.i
                .a(this)
                .a(list)
                .a(position)
                .a(new f() {
                    @Override
                    public ImageView getImageView(int i) {
                        return ivBanner;
                    }
                })
                .a(new MyImageLoad())
                .a(new MyProgressBarGet())
                .a(new MyImageTransAdapter(this, list))
                .a();
    }

    public void setContent(String htmlCode) {
        Logger.e(htmlCode);
        // Makes every img tag full width and rewrites protocol-relative "//img" sources to http so
        // they resolve while the base URL is null.
        htmlCode = htmlCode.replaceAll("<img", "<img " +
                " width='100%' " +
                "style=/\"word-wrap:break-word; " +
                "font-family:Arial ").replaceAll("src=\"//img", "src=\"http://img");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The markup is wrapped in a justified div and loaded as UTF-8 HTML, with no base URL and
        // no history URL.
        webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + htmlCode, "text/html", "utf-8", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
// 重定向设置
                view.loadUrl(url);
                return true;
            }
        });

        ivSeeDetail.setImageResource(R.drawable.ic_bottom_999);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both coupon views share one path: use the cached click URL if present, otherwise convert
        // discount_link first. With no discount link the tap does nothing.
        if (id == R.id.llTicket || id == R.id.llQuan) {

            if (PelraniaUtils.isNoEmpty(coupon_url)) {
                toJD();
            } else {
                if (!TextUtils.isEmpty(bean.getDiscount_link())) {
                    HeaderApiClient
                            .getApi(ApiManager.getBaseUrl())
                            .convertJdLink("" + bean.getGoods_id(), bean.getDiscount_link())
                            .enqueue(new Callback<BaseObject<BaseBean>>() {
                                @Override
                                public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                    // Only HTTP 200 with body code 0 and a non-empty click_url
                                    // caches the URL and launches; any other successful response
                                    // is ignored without a message.
                                    if (response.code() == 200 && response.body().getCode() == 0) {
                                        if (response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getClick_url())) {
                                            coupon_url = response.body().getData().getClick_url();
                                            toJD();
                                        }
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
            // Reports RESULT_OK to the caller before closing.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.tvShare) {
            // Sharing requires login; guests are sent to LoginActivity instead.
            if (UserSession.getInstance().isLoggedIn()) {
                // The loading view shown here is hidden on every exit: inside toShare, on failure,
                // on an unusable response, or when there is no discount link.
                showLoadingView();
                if (PelraniaUtils.isNoEmpty(coupon_url)) {
                    toShare();
                } else {
                    if (!TextUtils.isEmpty(bean.getDiscount_link())) {
                        HeaderApiClient
                                .getApi(ApiManager.getBaseUrl())
                                .convertJdLink("" + bean.getGoods_id(), bean.getDiscount_link())
                                .enqueue(new Callback<BaseObject<BaseBean>>() {
                                    @Override
                                    public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                        if (response.code() == 200 && response.body().getCode() == 0) {
                                            if (response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getClick_url())) {
                                                coupon_url = response.body().getData().getClick_url();
                                                toShare();
                                                // Returns early because toShare already hid the
                                                // loading view.
                                                return;
                                            }
                                        }
                                        hideLoadingView();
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
            // Opens the shop's web page, built from Constants.jdShopUrl plus the goods id and
            // ".html".
            intent2Activity(WebActivity.class, new TopicBean(bean.getShop_name(), Constants.jdShopUrl + bean.getGoods_id() + ".html"));
        } else if (id == R.id.tvYYSLJSJ) {
            intent2Activity(WebActivity.class, new TopicBean(
                    "运营商升级规则", Constants.articleUrl7
            ));
        } else if (id == R.id.llSeeDetail) {
            // Expanding reloads the HTML each time through setContent, and only when detail markup
            // exists. Collapsing just hides the web view and switches to the right-pointing icon.
            if (!isDetails) {
                if (!TextUtils.isEmpty(bean.getPc_ware_style())) {
                    isDetails = true;
                    setContent(bean.getPc_ware_style());
                    webView.setVisibility(View.VISIBLE);
                    ivSeeDetail.setImageResource(R.drawable.ic_bottom_999);
                }
            } else {
                isDetails = false;
                webView.setVisibility(View.GONE);
                ivSeeDetail.setImageResource(R.drawable.ic_right_999);
            }
        }
    }

    /**
     * Status callback for the Kepler launch in toJD. The work is posted through mHandler, so the
     * dialog and toasts run on the thread that created the activity.
     */
    e mOpenAppAction = new e() {
         /*可自定义处理如:Dialog提升用户体验*/
         @Override
         public void onStatus(final int status, final String url) {
             mHandler.post(new Runnable() {

                 @Override
                 public void run() {
                     // Status 1 shows the loading view. Any other status clears mKelperTask and
                     // hides it, then 3, 4, 2 and -1100 each get their own toast, and 0 gets none.
                     if(status == 1){
                         dialogShow();
                     }else{
                         mKelperTask=null;
                         dialogDiss();
                     }
                     if(status == 3){
                         ToastUtils.showCenterText("您未安装京东app，你可以手动打开以下链接地址："  + url + " ,code="+ status);
                     }else if(status == 4){
                         ToastUtils.showCenterText("url不在白名单，你可以手动打开以下链接地址："  + url+ " ,code="+ status);
                     }else if(status == 2){
                         ToastUtils.showCenterText("呼起协议异常 ,code="+ status);
                     }else if(status == 0){
                         /*成功 不做处理*/
                     }else if(status == -1100){
                         ToastUtils.showCenterText(a_2.a().c("kepler_check_net") + " ,code="+ status + " ,url=" + url);
                     }
                 }
             });
         }
     };



     private void toJD() {
        // Passes coupon_url, the attach parameters and mOpenAppAction to the SDK and keeps the
        // returned task in mKelperTask; mOpenAppAction clears that task on any status other than
        // 1.
        mKelperTask = com.kepler.jd.b.a_2.a().a(this, coupon_url, mKeplerAttachParameter, mOpenAppAction);
    }

    private void toShare() {
        // Hides the loading view shown by the share click before starting ShareJDActivity with the
        // bean and the click URL under "code".
        hideLoadingView();
        Intent intent = new Intent(this, ShareJDActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("code", coupon_url);
        startActivity(intent);
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    Handler mHandler = new Handler();
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    com.kepler.jd.sdk.bean.a_2 mKelperTask;

    private void dialogShow() {
        showLoadingView();
    }

    private void dialogDiss() {
        hideLoadingView();
    }


    public void getLove(String id) {

        // The app id and key come from PreferenceStore, with Constants values as defaults when
        // nothing is stored.
        HeaderApiClient.getApi("https://japi.jingtuitui.com/")
                .getRelatedGoods(PreferenceStore.getInstance().getString(Constants.jttAppId, Constants.appIdNumber),
                        PreferenceStore.getInstance().getString(Constants.jttAppKey, Constants.appSecret), id)
                .enqueue(new Callback<JingDongObjectBean<List<JingDongDataBean>>>() {
                    @Override
                    public void onResponse(Call<JingDongObjectBean<List<JingDongDataBean>>> call, Response<JingDongObjectBean<List<JingDongDataBean>>> response) {
                        // Success means HTTP 200 and returnX equal to 0.0; results are appended to
                        // the shared list, so a second call would add duplicates rather than
                        // replace them.
                        if (response.code() == 200 && response.body().getReturnX() == 0.0) {
                            if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                                list.addAll(response.body().getResult());
                                adapter.notifyDataSetChanged();
                                llWNTJ.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JingDongObjectBean<List<JingDongDataBean>>> call, Throwable t) {
                        // On failure the section stays hidden and a network error toast is shown.
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                        llWNTJ.setVisibility(View.GONE);
                    }
                });
    }


}
