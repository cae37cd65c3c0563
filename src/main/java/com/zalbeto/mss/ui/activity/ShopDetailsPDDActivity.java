/*
 * Shows a product detail screen for one item passed in the launching Intent as a PinDuoDuoDataBean
 * under the key "bean", filling price, title, coupon, shop, estimated income and an image banner
 * from it. onInitView binds the views first; only when the bean is present does it wait for the
 * first layout to measure the fading top bar and then fill everything through initData. Scroll
 * events from the main scroll view fade the top bar in and reveal the title once the banner has
 * scrolled away. Coupon and share taps ask the server to convert the goods id into links, cache
 * them in coupon_url1 and coupon_url, then open the external app or the share screen.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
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

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.TimeUtil;
import com.dalmenex.network.Constants;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.bean.BaseBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.ObservableScrollView;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;

import it.liuting.imagetrans.b.f;
import it.liuting.imagetrans.i;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopDetailsPDDActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, BGABanner.Adapter, BGABanner.Delegate, ObservableScrollView.OnObservableScrollViewListener {
    private ImageView ivCollect;
    private TextView tvCollect;
    private LinearLayout llCollect;
    private View tvShare;
    private LinearLayout llLingQuan;
    private TextView tvLQ;
    private TextView tvRmb;
    private TextView tvTicketMoney;
    private LinearLayout llTicket;
    private ImageView ivBanner;
    private BGABanner banner;
    private TextView tvBannerSize;
    private TextView tvMoney;
    private TextView tvIncome;
    private TextView tvOriginalPrice;
    private TextView tvNumber;
    private TextView tvTitle;
    private ImageView ivType;
    private TextView tvManJian;
    private TextView tvYHQ;
    private TextView tvYHQTime;
    private LinearLayout llQuan;
    private TextView tvLiYou;
    private ImageView ivShopIcon;
    private TextView tvShopName;
    private TextView tvMs;
    private TextView tvMsEvaluate;
    private TextView tvMj;
    private TextView tvMjEvaluate;
    private TextView tvWl;
    private TextView tvWlEvaluate;
    private LinearLayout llShop;
    private LinearLayout llWNTJ;
    private ImageView ivSeeDetail;
    private RelativeLayout llSeeDetail;
    private WebView webView;
    private ObservableScrollView sv_main_content;
    private ProgressActivity progressActivity;
    private TextView tvShopDetailsTitle;
    private LinearLayout llMain;
    private LinearLayout llBar;
    private ImageView ivBack;
    private ImageView ivBack2;
    private View view;
    private View llYYSSJ;
    private TextView tvYYSSJ;
    private TextView tvYYSLJSJ;
    private PinDuoDuoDataBean bean;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_details_jd;
    }

    @Override
    protected void onInitView() {
        initViews();
        notch();
        bean = (PinDuoDuoDataBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            getBarHeight();
            initData();
        }
    }

    /**
     * Besides binding, it sizes ivBanner and banner as squares of screen width and hides the shop
     * button and the collect row. Only the four views given this as listener reach onClick through
     * these lines.
     */
    private void initViews() {
        llMain = findViewById(R.id.llMain);
        ivCollect = findViewById(R.id.ivCollect);
        tvCollect = findViewById(R.id.tvCollect);
        llCollect = findViewById(R.id.llCollect);
        tvShare = findViewById(R.id.tvShare);
        tvLQ = findViewById(R.id.tvLQ);
        tvRmb = findViewById(R.id.tvRmb);
        tvTicketMoney = findViewById(R.id.tvTicketMoney);
        llTicket = findViewById(R.id.llTicket);
        ivBanner = findViewById(R.id.ivBanner);
        banner = findViewById(R.id.banner);
        tvBannerSize = findViewById(R.id.tvBannerSize);
        tvMoney = findViewById(R.id.tvMoney);
        tvIncome = findViewById(R.id.tvIncome);
        tvOriginalPrice = findViewById(R.id.tvOriginalPrice);
        tvNumber = findViewById(R.id.tvNumber);
        tvTitle = findViewById(R.id.tvTitle);
        ivType = findViewById(R.id.ivType);
        tvManJian = findViewById(R.id.tvManJian);
        tvYHQ = findViewById(R.id.tvYHQ);
        tvYHQTime = findViewById(R.id.tvYHQTime);
        llQuan = findViewById(R.id.llQuan);
        tvLiYou = findViewById(R.id.tvLiYou);
        llLingQuan = findViewById(R.id.llLingQuan);
        ivShopIcon = findViewById(R.id.ivShopIcon);
        tvShopName = findViewById(R.id.tvShopName);
        tvMs = findViewById(R.id.tvMs);
        tvMsEvaluate = findViewById(R.id.tvMsEvaluate);
        tvMj = findViewById(R.id.tvMj);
        tvMjEvaluate = findViewById(R.id.tvMjEvaluate);
        tvWl = findViewById(R.id.tvWl);
        tvWlEvaluate = findViewById(R.id.tvWlEvaluate);
        llShop = findViewById(R.id.llShop);
        ivSeeDetail = findViewById(R.id.ivSeeDetail);
        llSeeDetail = findViewById(R.id.llSeeDetail);
        webView = findViewById(R.id.webView);
        llWNTJ = findViewById(R.id.llWNTJ);
        sv_main_content = findViewById(R.id.sv_main_content);
        progressActivity = findViewById(R.id.progressActivity);
        ivBack = findViewById(R.id.ivBack);
        ivBack2 = findViewById(R.id.ivBack2);
        tvShopDetailsTitle = findViewById(R.id.tvShopDetailsTitle);
        view = findViewById(R.id.view);
        llBar = findViewById(R.id.llBar);
        llYYSSJ = findViewById(R.id.llYYSSJ);
        tvYYSSJ = findViewById(R.id.tvYYSSJ);
        tvYYSLJSJ = findViewById(R.id.tvYYSLJSJ);
        // The same LayoutParams object is assigned to both views, so, for example, a 1080 px wide
        // screen gives both a 1080 x 1080 area.
        int screenWidth = DimenUtils.getScreenWidth((Context) this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBanner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        ivBanner.setLayoutParams(layoutParams);
        banner.setLayoutParams(layoutParams);

        findViewById(R.id.tvToShop).setVisibility(View.GONE);
        llCollect.setVisibility(View.GONE);
        llTicket.setOnClickListener(this);
        llMain.setOnClickListener(this);
        llQuan.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    /**
     * mHeight is only known after layout, when banner and llBar have real heights. The scroll
     * listener is attached in the same callback, so onObservableScrollViewListener never sees
     * mHeight still at 0.
     */
    private void getBarHeight() {
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes this run a single time, even though global
                // layout fires on every later layout pass.
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = banner.getHeight() - llBar.getHeight();
                sv_main_content.setOnObservableScrollViewListener(ShopDetailsPDDActivity.this);
            }
        });
    }

    /**
     * Scroll distance over which the top bar fades in: banner height minus bar height. It stays 0
     * until the first layout callback sets it.
     */
    private int mHeight;

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        if (t <= 10) {
            llBar.setBackgroundColor(Color.argb(0, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            tvShopDetailsTitle.setText("");
            tvShopDetailsTitle.setTextColor(Color.argb(0, 0, 0, 0));
        } else if (t < mHeight - 30) {
            // Example: mHeight = 600 and t = 300 give f = 127.5, so alpha 127. Since this branch
            // needs t < 570, f stays below 255.
            float f = ((float) t / (float) mHeight * 255);
            llBar.setBackgroundColor(Color.argb((int) f, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            tvShopDetailsTitle.setTextColor(Color.argb((int) f, 0, 0, 0));
        } else {
            llBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            ivBack.setVisibility(View.GONE);
            ivBack2.setVisibility(View.VISIBLE);
            // The bean check keeps the opaque state from reading a missing title; the bar colour
            // and icon swap still happen without it.
            if (bean != null) {
                tvShopDetailsTitle.setText(bean.getGoods_title());
                tvShopDetailsTitle.setVisibility(View.VISIBLE);
                findViewById(R.id.view).setVisibility(View.VISIBLE);
                tvShopDetailsTitle.setTextColor(Color.argb(255, 0, 0, 0));
            }
        }
    }

    /**
     * Fills every section from bean, which must be non-null; onInitView guarantees that. Text
     * fields fall back to "0" or "" when the bean value is empty.
     */
    public void initData() {
        // setFlags replaces all paint flags, so anti-aliasing is ORed back in alongside the
        // strike-through.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (!TextUtils.isEmpty(bean.getPrice())) {
            tvOriginalPrice.setText("原价 ¥ " + bean.getPrice());
        } else {
            tvOriginalPrice.setText("原价 ¥ 0");
        }

        tvNumber.setText("月销" + bean.getSale_count() + "件");
        if (!TextUtils.isEmpty(bean.getAfter_coupon_price())) {
            tvMoney.setText(bean.getAfter_coupon_price());
        } else {
            tvMoney.setText("0");
        }
        // The title must be both non-null and non-empty before the span and the long-press copy
        // handler are set up.
        if (bean.getGoods_title() != null && !bean.getGoods_title().isEmpty()) {
            // the leading character is drawn transparent and stripped again in copy()
            SpannableStringBuilder style = new SpannableStringBuilder("缩 " + bean.getGoods_title());
            style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(style);
            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The copied text is the displayed title, including the prefix, which copy()
                    // then removes.
                    copy(tvTitle.getText().toString());
                    ToastUtils.showCenterText("标题已复制");
                    return false;
                }
            });
        } else {
            tvTitle.setText("");
        }
        tvManJian.setText("");
        if (!TextUtils.isEmpty(bean.getWx_description())) {
            // Builds label, HTML-rendered description and a clickable copy link into tvLiYou. Both
            // the link and a long press copy the raw description string, not the rendered text.
            SpanUtils.with(tvLiYou)
                    .append("推荐理由：").setForegroundColor(ContextCompat.getColor(this, R.color.color_333333))
                    .append(Html.fromHtml(bean.getWx_description())).setForegroundColor(ContextCompat.getColor(this, R.color.color_666666))
                    .append("复制文案").setForegroundColor(Color.parseColor("#924D0A")).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    copy(bean.getWx_description());
                    ToastUtils.showCenterText("复制成功");
                }
            })
                    .create();
            tvLiYou.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    copy(bean.getWx_description());
                    ToastUtils.showCenterText("复制成功");
                    return false;
                }
            });

        } else {
            tvLiYou.setText("");
        }
        if (!TextUtils.isEmpty(bean.getMall_name())) {
            tvShopName.setText(bean.getMall_name());
        } else {
            tvShopName.setText("");
        }

        // An empty after-coupon price counts as 0; otherwise the string is parsed as a double, so
        // the estimated income is computed from 0 when the price is missing.
        double afterCouponPrice = TextUtils.isEmpty(bean.getAfter_coupon_price()) ? 0 : Double.parseDouble(bean.getAfter_coupon_price());
        // With a percent of 0 or less the income text shows "0" without calling NumberUtils; the
        // upgrade hint below is computed regardless of percent.
        if (bean.getPercent() > 0) {
            tvIncome.setText(getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(afterCouponPrice, bean.getPercent(), 0))));
        } else {
            tvIncome.setText(getString(R.string.yjsy, "0"));
        }
        tvYYSSJ.setText("升级运营商，可获得预估收益：" + NumberUtils.formatNumber(NumberUtils.calcBaseCommission(afterCouponPrice, bean.getPercent(), 0)) + "元");
        // The upgrade hint is hidden only for a logged-in user whose user_rule is 1; in every
        // other case it stays in its layout state.
        if (UserSession.getInstance().isLoggedIn() && 1 == UserSession.getInstance().getUser().getUser_rule()) {
            llYYSSJ.setVisibility(View.GONE);
        }
        ivType.setImageResource(R.drawable.ic_pinduoduo);
        // Several images autoplay; a single image does not. When img_show is null or empty,
        // index_image is wrapped in a one-item list as a fallback. When both are missing, the
        // banner gets no data and bannerSize stays 0.
        if (bean.getImg_show() != null && bean.getImg_show().size() > 0) {
            if (bean.getImg_show().size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            banner.setData(bean.getImg_show(), null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            // bannerSize feeds the "current/total" counter kept up to date by onPageSelected.
            bannerSize = bean.getImg_show().size();
            tvBannerSize.setText("1/" + bannerSize);
        } else if (bean.getIndex_image() != null) {
            List<String> data = new ArrayList<>();
            data.add(bean.getIndex_image());
            banner.setAutoPlayAble(false);
            banner.setData(data, null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            bannerSize = data.size();
            tvBannerSize.setText("1/" + bannerSize);
        }
        // The coupon row shows only for a non-empty discount that parses above zero. For example,
        // "5" shows a 5-unit coupon with its date range. "0" or "" hides the row, changes the
        // button text, and replaces tvMoney with the plain price.
        if (!TextUtils.isEmpty(bean.getCoupon_discount()) && !(Double.parseDouble(bean.getCoupon_discount()) <= 0.0)) {
            findViewById(R.id.tvTicketMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRmb).setVisibility(View.VISIBLE);
            llLingQuan.setVisibility(View.VISIBLE);
            tvTicketMoney.setText(bean.getCoupon_discount());
            tvYHQ.setText(bean.getCoupon_discount() + "元优惠券");
            tvYHQTime.setText("使用日期：" + TimeUtil.formatDate(bean.getCoupon_start_time(), true) + "-" + TimeUtil.formatDate(bean.getCoupon_end_time(), true));
            tvLQ.setText("领券");
        } else {
            tvLQ.setText("去购买");
            // This overwrites the after-coupon price set earlier, because without a coupon both
            // prices would be equal.
            tvMoney.setText(bean.getPrice());
            findViewById(R.id.tvTicketMoney).setVisibility(View.GONE);
            findViewById(R.id.tvRmb).setVisibility(View.GONE);
            llLingQuan.setVisibility(View.GONE);
        }
        // The web detail, recommendations, see-detail and full-reduction sections are hidden on
        // this screen. showContent is called only after all fields are filled.
        webView.setVisibility(View.GONE);
        llWNTJ.setVisibility(View.GONE);
        llSeeDetail.setVisibility(View.GONE);
        findViewById(R.id.llManJian).setVisibility(View.GONE);
        progressActivity.showContent();
    }

    /**
     * Removes every occurrence of the two-character prefix added to the title, so copying the
     * title puts just the goods title on the clipboard.
     */
    public void copy(String str) {
        PelraniaUtils.copy(this, str.replace("缩 ", ""));
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, @Nullable Object model, int position) {
        // Each banner model is an image URL string from setData. The same error drawable serves as
        // the placeholder and as the failure image.
        Glide.with(this).load(model).error(R.drawable.default_error).placeholder(R.drawable.default_error).into((ImageView) view);
    }


    @Override
    public void onBannerItemClick(BGABanner banner, View view, @Nullable Object model, int position) {
        // Only img_show images are opened; when the banner was built from the index_image
        // fallback, tapping does nothing.
        if (bean.getImg_show() != null && bean.getImg_show().size() > 0) {
            i.a(this)
                    .a(bean.getImg_show()).a(position)
                    .a(new f() {
                        @Override
                        public ImageView getImageView(int position) {
                            // The callback returns ivBanner whatever position it is given.
                            return ivBanner;
                        }
                    })
                    .a(new MyImageLoad())
                    .a(new MyProgressBarGet())
                    .a(new MyImageTransAdapter(this, bean.getImg_show()))
                    .a();
        }
    }

    /**
     * Total number of banner images, set in initData; it stays 0 if no images were supplied.
     */
    int bannerSize;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0, so position 2 of 5 images shows "3/5".
        tvBannerSize.setText((position + 1) + "/" + bannerSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Adds width='100%' to each <img tag, wraps the HTML in a justified div, and loads it with a
     * null base URL. Links tapped inside load in this same WebView because
     * shouldOverrideUrlLoading returns true after loading them itself.
     */
    public void setContent(String content) {
        com.pelrania.myutils.Logger.logError(content);
        String  html = content.replaceAll("<img",
                "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + html, "text/html", "utf-8", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = webView.getSettings();
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets http resources load inside
            // the page from API 21 on.
            webSettings.setMixedContentMode(0);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        ivSeeDetail.setImageResource(R.drawable.ic_bottom_999);
    }

    /**
     * coupon_url holds the short web-view link used for sharing, and coupon_url1 holds the click
     * URL used to open the external app. Both are null until a conversion request succeeds, then
     * are reused for later taps without another request.
     */
    private String coupon_url, coupon_url1;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A cached click URL opens the app immediately. Otherwise a request is made, but only if
        // the app package is installed and a goods id exists. The result is used only on HTTP 200,
        // body code 0, non-null data and a non-empty click URL; any other response is silently
        // ignored.
        if (id == R.id.llTicket || id == R.id.llQuan) {
            if (PelraniaUtils.isNoEmpty(coupon_url1)) {
                toPDD();
            } else {
                if (AppUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                    if (!TextUtils.isEmpty(bean.getPdd_goods_id())) {
                        HeaderApiClient.getApi(ApiManager.getBaseUrl()).convertPddLink(bean.getPdd_goods_id(), "0").enqueue(new Callback<BaseObject<BaseBean>>() {
                            @Override
                            public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                if (response.code() == 200) {
                                    if (response.body().getCode().intValue() == 0 && response.body().getData() != null) {
                                        if (!TextUtils.isEmpty(response.body().getData().getCoupon_click_url())) {
                                            coupon_url1 = response.body().getData().getCoupon_click_url();
                                            toPDD();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseObject<BaseBean>> call, Throwable t) {
                                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                            }
                        });
                    }
                } else {
                    ToastUtils.showCenterText("未安装拼多多APP");
                }
            }
        } else if (id == R.id.llMain) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.tvShare) {
            // A logged-out user is sent to LoginActivity. A logged-in user gets a loading view
            // that every exit path hides: toShare hides it itself, and the other branches call
            // hideLoadingView directly.
            if (UserSession.getInstance().isLoggedIn()) {
                showLoadingView();
                if (PelraniaUtils.isNoEmpty(coupon_url)) {
                    toShare();
                } else {
                    if (!TextUtils.isEmpty(bean.getPdd_goods_id())) {
                        HeaderApiClient.getApi(ApiManager.getBaseUrl()).convertPddLink(bean.getPdd_goods_id(), "0").enqueue(new Callback<BaseObject<BaseBean>>() {
                            @Override
                            public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                if (response.code() == 200) {
                                    if (response.body().getCode().intValue() == 0 && response.body().getData() != null) {
                                        if (!TextUtils.isEmpty(response.body().getData().getWe_app_web_view_short_url())) {
                                            coupon_url = response.body().getData().getWe_app_web_view_short_url();
                                            toShare();
                                            // The return skips the hideLoadingView below, which
                                            // toShare has already done.
                                            return;
                                        }
                                    }
                                }
                                hideLoadingView();
                            }

                            @Override
                            public void onFailure(Call<BaseObject<BaseBean>> call, Throwable t) {
                                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                                hideLoadingView();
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
            // The shop page URL is Constants.pddShopUrl with the mall id appended, and the page is
            // titled with the mall name.
            intent2Activity(WebActivity.class, new TopicBean(bean.getMall_name(), Constants.pddShopUrl + bean.getMall_id()));
        }
    }

    private void toPDD() {
        // The cached click URL is appended to the custom scheme prefix and handed to the system as
        // an ACTION_VIEW intent, so coupon_url1 must be set before this call.
        String url = "pinduoduo://com.xunmeng.pinduoduo/" + coupon_url1;
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url)));
    }

    /**
     * Passes the same bean and the cached share link, under the key "code", to SharePDDActivity
     * after dismissing the loading view.
     */
    private void toShare() {
        hideLoadingView();
        Intent intent = new Intent(this, SharePDDActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("code", coupon_url);
        startActivity(intent);
    }
}
