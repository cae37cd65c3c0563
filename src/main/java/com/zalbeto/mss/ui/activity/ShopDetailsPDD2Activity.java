/*
 * Shows one product's detail page: it reads a product bean and an int type from the launching
 * Intent, fetches full details for that goods id, and fills the views in initData. Type 2 uses one
 * set of detail, link-conversion and purchase calls, and every other type uses a second set. The
 * buy and share clicks both need a logged-in user and a converted link, which is cached in
 * coupon_url or coupon_url1 so later clicks skip the network. Scroll callbacks fade the top bar,
 * using a fade height measured after the first layout, and banner page changes update a
 * "current/total" counter.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.AppUtils;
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
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.mvp.bean.PinDuoDuoObjectBean;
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
 * 描述：拼多多商品详情-主页
 */
public class ShopDetailsPDD2Activity extends BaseActivity
        implements ViewPager.OnPageChangeListener,View.OnClickListener, BGABanner.Adapter
        , BGABanner.Delegate, ObservableScrollView.OnObservableScrollViewListener {


    /**
     * Two back icons: the scroll handler swaps between them depending on whether the top bar is
     * transparent or fully opaque.
     */
    private ImageView ivBack;
    private ImageView ivBack2;
    private LinearLayout llBar;
    private View view;
    private TextView tvShopDetailsTitle;
    private ObservableScrollView sv_main_content;
    private LinearLayout llCollect;
    private ImageView ivCollect;
    private TextView tvCollect;
    private ImageView ivBanner;
    private BGABanner banner;
    private TextView tvBannerSize;
    private TextView tvMoney;
    private TextView tvIncome;
    private TextView tvOriginalPrice;
    private TextView tvNumber;
    private TextView tvTitle;
    private ImageView ivType;
    private TextView tvLQ;
    private TextView tvRmb;
    private TextView tvTicketMoney;
    private LinearLayout llTicket;
    private TextView tvManJian;
    private TextView tvYHQ;
    private TextView tvYHQTime;
    private TextView tvLiYou;
    private TextView tvMsEvaluate;
    private TextView tvMjEvaluate;
    private TextView tvWlEvaluate;
    private LinearLayout llShop;
    private TextView tvShopName;
    private WebView webView;
    private ImageView ivSeeDetail;
    private RelativeLayout llSeeDetail;
    private LinearLayout llMain;
    private LinearLayout llWNTJ;
    private View tvShare;
    private LinearLayout llLingQuan;
    private LinearLayout llQuan;
    private ProgressActivity progressActivity;
    private TextView tvYYSSJ;
    private TextView tvYYSLJSJ;
    private View llYYSSJ;
    /**
     * Scroll distance over which the top bar fades in: banner height minus bar height, measured
     * once after layout. Until then it stays 0, and the scroll listener is not registered yet.
     */
    private int mHeight;
    private TextView tvMj;
    private TextView tvWl;
    private TextView tvMs;
    private ImageView ivShopIcon;
    /**商品数据*/
    private PinDuoDuoDataBean bean;
    /**
     * Platform selector read from the Intent extra "type" (default 0); 2 picks the first set of
     * API calls, picture lists and purchase flow, any other value picks the second.
     */
    private int type;
    /**
     * Converted links cached after the first successful conversion. coupon_url serves both buying
     * and sharing when type is 2, and only sharing otherwise. coupon_url1 serves only buying when
     * type is not 2.
     */
    private String coupon_url,coupon_url1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_details_jd;
    }

    @Override
    protected void onInitView() {
        // Views must be bound before the Intent is read, because getBarHeight and the network
        // callbacks below use them.
        initViews();

        notch();

        // If the bean extra is missing, no request is made and no views are filled.
        bean = (PinDuoDuoDataBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        if (bean != null) {
            //控制透明度渐变
            getBarHeight();

            if (type==2){//京东
                HeaderApiClient.getApi("https://api-gw.haojingke.com/").getJdGoodsDetail("YOUR_API_KEY",bean.getGoods_id()).enqueue(new Callback<PinDuoDuoObjectBean<PinDuoDuoDataBean>>() {
                    @Override
                    public void onResponse(Call<PinDuoDuoObjectBean<PinDuoDuoDataBean>> call, Response<PinDuoDuoObjectBean<PinDuoDuoDataBean>> response) {
                        // Success needs both HTTP 200 and a body status_code of 200, plus non-null
                        // data. The fetched bean replaces the one from the Intent before initData
                        // runs, and any other outcome closes the screen.
                        if (response.code() == 200 && response.body().getStatus_code() == 200) {
                            if (response.body().getData() != null) {
                                bean = response.body().getData();
                                initData();
                                return;
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Call<PinDuoDuoObjectBean<PinDuoDuoDataBean>> call, Throwable t) {
                        // On transport failure a toast is shown and the screen is closed, so the
                        // page is never left showing partial data.
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                        finish();
                    }
                });
            }else{
                // Same flow as the type-2 branch, calling the other detail endpoint with the same
                // goods id.
                HeaderApiClient.getApi("https://api-gw.haojingke.com/").getPddGoodsDetail("YOUR_API_KEY",bean.getGoods_id()).enqueue(new Callback<PinDuoDuoObjectBean<PinDuoDuoDataBean>>() {
                    @Override
                    public void onResponse(Call<PinDuoDuoObjectBean<PinDuoDuoDataBean>> call, Response<PinDuoDuoObjectBean<PinDuoDuoDataBean>> response) {
                        if (response.code() == 200 && response.body().getStatus_code() == 200) {
                            if (response.body().getData() != null) {
                                bean = response.body().getData();
                                initData();
                                return;
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Call<PinDuoDuoObjectBean<PinDuoDuoDataBean>> call, Throwable t) {
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                        finish();
                    }
                });
            }
        }
    }

    private void initViews(){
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
        //设置商品图片的尺寸为正方形
        int width = DimenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivBanner.getLayoutParams();
        p.width = width;
        p.height = width;
        ivBanner.setLayoutParams(p);
        banner.setLayoutParams(p);
        // The store button and collect block are always hidden here. Only these four views get
        // this activity as click listener, so onClick only ever sees their ids.
        findViewById(R.id.tvToShop).setVisibility(View.GONE);
        llCollect.setVisibility(View.GONE);
        llTicket.setOnClickListener(this);
        llMain.setOnClickListener(this);
        llQuan.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    /**
     * Waits for the first global layout, because before it banner.getHeight() and
     * llBar.getHeight() return 0.
     */
    private void getBarHeight() {
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the fade height is computed a single time, not on every later
                // layout pass.
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = banner.getHeight() - llBar.getHeight();
                // Registering the scroll listener only here means mHeight is already measured when
                // the first scroll callback reads it.
                sv_main_content.setOnObservableScrollViewListener(ShopDetailsPDD2Activity.this);
            }
        });
    }

    /**
     * Maps vertical scroll offset t to the top bar state in three bands. At t <= 10 the bar is
     * fully transparent. Below mHeight - 30 its alpha is t / mHeight * 255. Beyond that it is
     * opaque white, with the second back icon and the product name shown.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        if (t <= 10) {
            llBar.setBackgroundColor(Color.argb((int) 0, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            tvShopDetailsTitle.setText("");
            tvShopDetailsTitle.setTextColor(Color.argb(0, 0, 0, 0));
        } else if (t <mHeight - 30) {//((float) y / maxHeight) * 255  透明度变化值
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            llBar.setBackgroundColor(Color.argb((int) alpha, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            //字体颜色透明变化
            tvShopDetailsTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
        } else {
            llBar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            ivBack.setVisibility(View.GONE);
            ivBack2.setVisibility(View.VISIBLE);
            // The title is filled only when a bean exists, so the opaque bar never shows a stale
            // or null name.
            if (bean!=null){
                tvShopDetailsTitle.setText(bean.getGoods_name() );
                tvShopDetailsTitle.setVisibility(View.VISIBLE);
                findViewById(R.id.view).setVisibility(View.VISIBLE);
                tvShopDetailsTitle.setTextColor(Color.argb((int) 255, 0, 0, 0));
            }
        }
    }



    /**
     * Fills every view from the current bean. It is called from the detail callbacks once fetched
     * data replaces the Intent bean. Some fields are written twice, and the later write wins, so
     * step order matters.
     */
    public void initData() {

        // Sets the strike-through and anti-alias flags on the original price text.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线

        // Original price prefers the numeric price_pg when positive, then falls back to the raw
        // price string, then to "0".
        if (bean.getPrice_pg() > 0) {
            tvOriginalPrice.setText("原价 ¥ "+NumberUtils.formatNumber(bean.getPrice_pg()));
        } else {
            if (!TextUtils.isEmpty(bean.getPrice())) {
                tvOriginalPrice.setText("原价 ¥ "+bean.getPrice());
            } else {
                tvOriginalPrice.setText("原价 ¥ 0");
            }
        }
        tvNumber.setText("月销"+bean.getSales()+"件");
        //券后价格
        if (bean.getPrice_after() > 0) {
            tvMoney.setText(bean.getPrice_after() + "");
        } else {
            tvMoney.setText("0");
        }
        //商品标题
        if (bean.getGoods_name()!=null && !bean.getGoods_name().equals("")){
            // A placeholder first character is prepended and made transparent, so the title takes
            // up one extra character of space without showing it. copy() strips this prefix again.
            SpannableStringBuilder builder = new SpannableStringBuilder("缩 " + bean.getGoods_name());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            // 首字符设为透明
            builder.setSpan(foregroundColorSpan,0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(builder);
            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    copy(tvTitle.getText().toString());
                    ToastUtils.showCenterText("标题已复制");
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling on the view still runs.
                    return false;
                }
            });
        }else {
            tvTitle.setText("");
        }
        tvManJian.setText("");

        if (!TextUtils.isEmpty(bean.getGoods_desc())) {
            // Builds one styled line: a dark label, the HTML-decoded description in grey, and a
            // clickable copy link. The click span copies the raw goods_desc, not the decoded text.
            SpanUtils.with(tvLiYou)
                    .append("推荐理由：")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_333333))
                    .append(Html.fromHtml(bean.getGoods_desc()))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_666666))
                    .append("复制文案")
                    .setForegroundColor(Color.parseColor("#924D0A"))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            copy(bean.getGoods_desc());
                            ToastUtils.showCenterText("复制成功");
                        }
                    })
                    .create();
            tvLiYou.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long press on the whole text copies the same raw description as the
                    // inline link.
                    copy(bean.getGoods_desc());
                    ToastUtils.showCenterText("复制成功");
                    return false;
                }
            });
        } else {
            tvLiYou.setText("");
        }
        if (!TextUtils.isEmpty(bean.getShopname())) {
            tvShopName.setText(bean.getShopname());
        } else {
            tvShopName.setText("");
        }
        /*控制预估收益的显示 是否为运营商再处理*/
        if (bean.getCommissionshare() > 0) {
            tvIncome.setText(getString(R.string.yjsy, NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPrice_after(), bean.getCommissionshare(),0))));
        } else {
            tvIncome.setText(getString(R.string.yjsy, "0"));
        }
        tvYYSSJ.setText("升级运营商，可获得预估收益：" + NumberUtils.formatNumber(NumberUtils.calcBaseCommission(bean.getPrice_after(),bean.getCommissionshare(),0))+ "元");
        //运营商展示隐藏预估收益
        if (UserSession.getInstance().isLoggedIn()
                &&(1 == UserSession.getInstance().getUser().getUser_rule())) {
            llYYSSJ.setVisibility(View.GONE);
        }
        //商城图标
        ivType.setImageResource(R.drawable.ic_pinduoduo);

        // Picture source is chosen in order: the picurls list (read through the type-specific
        // getter), else the single picurl. If both are null, the banner gets no data and
        // bannerSize stays at its previous value.
        if (bean.getPicurls() != null) {
            if (type==2){
                // Auto-play is turned off for a single picture so the banner does not cycle onto
                // itself.
                if (bean.getPicurlsListJd().size() == 1) {
                    banner.setAutoPlayAble(false);
                }else{
                    banner.setAutoPlayAble(true);
                }
                banner.setData(bean.getPicurlsListJd(), null);
                banner.setAdapter(this);
                banner.setDelegate(this);
                banner.setOnPageChangeListener(this);
                // bannerSize is cached for onPageSelected. The counter starts at "1/n" because the
                // banner opens on its first page.
                bannerSize = bean.getPicurlsListJd().size();
                tvBannerSize.setText("1/" + bannerSize);
            }else{
                if (bean.getPicurlsList().size() == 1) {
                    banner.setAutoPlayAble(false);
                }else{
                    banner.setAutoPlayAble(true);
                }
                banner.setData(bean.getPicurlsList(), null);
                banner.setAdapter(this);
                banner.setDelegate(this);
                banner.setOnPageChangeListener(this);
                bannerSize = bean.getPicurlsList().size();
                tvBannerSize.setText("1/" + bannerSize);
            }
        } else if (bean.getPicurl() != null) {
            List<String> pictures = new ArrayList<>();
            pictures.add(bean.getPicurl());
            banner.setAutoPlayAble(false);
            banner.setData(pictures, null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            bannerSize = pictures.size();
            tvBannerSize.setText("1/" + bannerSize);
        }

        // No coupon (discount 0 or negative): the button becomes a plain buy action and the price
        // is replaced by the original price. E.g. price_pg 39.9 shows 39.9 rather than
        // price_after.
        if (bean.getDiscount()<=0){//没有优惠券
            tvLQ.setText("去购买");
            if (bean.getPrice_pg() > 0) {
                tvMoney.setText(NumberUtils.formatNumber(bean.getPrice_pg()));
            } else {
                tvMoney.setText(bean.getPrice());
            }
            findViewById(R.id.tvTicketMoney).setVisibility(View.GONE);
            findViewById(R.id.tvRmb).setVisibility(View.GONE);
            llLingQuan.setVisibility(View.GONE);
        }else{
            findViewById(R.id.tvTicketMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRmb).setVisibility(View.VISIBLE);
            llLingQuan.setVisibility(View.VISIBLE);
            tvTicketMoney.setText(bean.getDiscount()+"");
            tvYHQ.setText(bean.getDiscount()+"元优惠券");
            // Coupon validity is shown as start and end times formatted by TimeUtil, joined with a
            // dash.
            tvYHQTime.setText("使用日期："+ TimeUtil.formatTime(bean.getStart_time(), true)+"-"+ TimeUtil.formatTime(bean.getEnd_time(),true));
            tvLQ.setText("领券");
        }
        // The web detail, recommendation block and see-detail row are always hidden on this page,
        // whatever setContent may have loaded.
        webView.setVisibility(View.GONE);
        llWNTJ.setVisibility(View.GONE);
        llSeeDetail.setVisibility(View.GONE);

        findViewById(R.id.llManJian).setVisibility(View.GONE);

        // Swaps the progress layout to its content only after all fields are set.
        progressActivity.showContent();
    }

    public void copy(String str){
        // Removes every occurrence of the transparent title prefix, so a copied title matches the
        // visible text.
        PelraniaUtils.copy(this,str.replace("缩 ", ""));
    }

    /**
     * Called by the banner for each page: the model is the picture URL from the list passed to
     * setData, and the item view is an ImageView. The same default image is used as placeholder
     * and error fallback.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        Glide.with(this)
                .load(model)
                .error(R.drawable.default_error)
                .placeholder(R.drawable.default_error)
                .into((ImageView) itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        if (bean.getPicurls() != null) {
            if (type==2){
                it.liuting.imagetrans.i.a(this)
                        .a(bean.getPicurlsListJd())
                        .a(position)
                        .a(new f() {
                            @Override
                            public ImageView getImageView(int i) {
                                return ivBanner;
                            }
                        })
                        .a(new MyImageLoad())
                        .a(new MyProgressBarGet())
                        .a(new MyImageTransAdapter(this, bean.getPicurlsListJd()))
                        .a();
            }else{
                it.liuting.imagetrans.i.a(this)
                        .a(bean.getPicurlsList())
                        .a(position)
                        .a(new f() {
                            @Override
                            public ImageView getImageView(int i) {
                                return ivBanner;
                            }
                        })
                        .a(new MyImageLoad())
                        .a(new MyProgressBarGet())
                        .a(new MyImageTransAdapter(this, bean.getPicurlsList()))
                        .a();
            }
        }

    }

    /**
     * Number of banner pictures set by initData, used as the counter's denominator.
     */
    int bannerSize;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based page index into a one-based counter, e.g. index 2 of 5 pictures
        // shows "3/5".
        tvBannerSize.setText((position + 1) + "/" + bannerSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Loads an HTML body into the WebView with images widened to the view, JavaScript on, and
     * mixed content allowed on API 21+. Link taps are loaded inside the same WebView because
     * shouldOverrideUrlLoading returns true after loadUrl.
     */
    public void setContent(String content) {
        Logger.e(content);
        //自适应屏幕大小
        String htmlData = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // A null base URL means relative links in the content have no base to resolve against.
        webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + htmlData,"text/html", "utf-8", null);
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.getSettings().setBlockNetworkImage(false);//允许加载网络图片
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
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
     * Dispatches the click targets registered in initViews. Both coupon views share the buy flow.
     * Share opens the share page once a link is available, and the main layout closes the screen
     * with RESULT_OK.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llTicket || id == R.id.llQuan) {
                // Anonymous users are sent to login, and the click does nothing else, so no link
                // is converted without a session.
                if (!UserSession.getInstance().isLoggedIn()) {
                    intent2Activity(LoginActivity.class);
                    return;
                }
                if (type==2){//京东
                    // A cached link from an earlier success is reused. Otherwise the bean's
                    // couponurl is converted, and nothing happens at all when couponurl is empty.
                    if (PelraniaUtils.isNoEmpty(coupon_url)) {
                        toJD();
                    }else{
                        /*获取优惠券*/
                        if (!TextUtils.isEmpty(bean.getCouponurl())) {
                            HeaderApiClient.getApi(ApiManager.getBaseUrl()).convertJdLink("" + bean.getGoods_id(), bean.getCouponurl()).enqueue(new Callback<BaseObject<BaseBean>>() {
                                @Override
                                public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                    // Only code 0 with a non-empty click_url caches the link and
                                    // continues. Other responses end silently, so the next click
                                    // will retry the conversion.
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
                }else{
                    if (PelraniaUtils.isNoEmpty(coupon_url1)) {
                        toPDD();
                    }else{
                        /*获取拼多多优惠券*/
                        if (AppUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                            if (!TextUtils.isEmpty(bean.getGoods_id() + "")) {
                                // The second argument is fixed at "0". The coupon_click_url from a
                                // successful response is cached in coupon_url1, separate from the
                                // share link.
                                HeaderApiClient.getApi(ApiManager.getBaseUrl()).convertPddLink(bean.getGoods_id() + "", "0").enqueue(new Callback<BaseObject<BaseBean>>() {
                                                @Override
                                                public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                                    if (response.code() == 200 && response.body().getCode() == 0) {
                                                        if (response.body().getData() != null) {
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
                }
        } else if (id == R.id.tvShare) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    intent2Activity(LoginActivity.class);
                    return;
                }
                if (type==2){//京东
                    // The loading view is shown before any branch. Each path below ends in
                    // toShare, which hides it, or in an explicit hideLoadingView.
                    showLoadingView();
                    if (PelraniaUtils.isNoEmpty(coupon_url)) {
                        toShare();
                    }else{
                        /*获取优惠券*/
                        if (!TextUtils.isEmpty(bean.getCouponurl())) {
                            // Same conversion as the buy flow, so a link converted by either click
                            // is reused by the other through coupon_url.
                            HeaderApiClient.getApi(ApiManager.getBaseUrl()).convertJdLink("" + bean.getGoods_id(), bean.getCouponurl()).enqueue(new Callback<BaseObject<BaseBean>>() {
                                @Override
                                public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                    if (response.code() == 200 && response.body().getCode() == 0
                                            && response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getClick_url())) {
                                        coupon_url = response.body().getData().getClick_url();
                                        toShare();
                                        return;
                                    }
                                    // Reached on a non-200 response, a non-zero code or an empty
                                    // click_url: the loading view is hidden without a toast.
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
                }else{//拼多多
                    showLoadingView();
                    // For this type, sharing reads and fills coupon_url, while buying uses
                    // coupon_url1, so the two caches are filled independently.
                    if (PelraniaUtils.isNoEmpty(coupon_url)) {
                        toShare();
                    }else{
                        if (!TextUtils.isEmpty(bean.getGoods_id() + "")) {
                            HeaderApiClient.getApi(ApiManager.getBaseUrl()).convertPddLink(bean.getGoods_id() + "", "0").enqueue(new Callback<BaseObject<BaseBean>>() {
                                @Override
                                public void onResponse(Call<BaseObject<BaseBean>> call, Response<BaseObject<BaseBean>> response) {
                                    if (response.code() == 200 && response.body().getCode() == 0
                                            && response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getWe_app_web_view_short_url())) {
                                        // Sharing stores the we_app_web_view_short_url field, a
                                        // different field from the coupon_click_url used for
                                        // buying.
                                        coupon_url = response.body().getData().getWe_app_web_view_short_url();
                                        toShare();
                                        return;
                                    }
                                    hideLoadingView();
                                }

                                @Override
                                public void onFailure(Call<BaseObject<BaseBean>> call, Throwable t) {
                                    ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                                    hideLoadingView();
                                }
                            });
                        }
                    }
                }
        } else if (id == R.id.llShop) {
                // Builds the shop page URL by appending shopid to Constants.pddShopUrl and opens
                // it in WebActivity, titled with the shop name.
                intent2Activity(WebActivity.class, new TopicBean(bean.getShopname(), Constants.pddShopUrl + bean.getShopid()));
        } else if (id == R.id.llMain) {
                // Closing through the main layout reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
        }
    }
    /**
     * Holds the value returned by the call in toJD. The status callback sets it to null for every
     * status except 1.
     */
    com.kepler.jd.sdk.bean.a_2 mKelperTask;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread, where the loading dialog and toasts must be touched.
     */
    Handler mHandler = new Handler();
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Status callback passed with each call in toJD. Status 1 shows the loading view. Any other
     * status clears mKelperTask and hides it, and statuses 3, 4, 2 and -1100 also show a toast
     * carrying the code, plus the url where it is included.
     */
    e mOpenAppAction = new e() {
        @Override
        public void onStatus(final int status, final String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(status == 1){
                        dialogShow();
                    }else {
                        mKelperTask = null;
                        //菊花消失
                        dialogDiss();
                    }

                    if(status == 3) {
                        ToastUtils.showCenterText("您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + status);
                    } else if(status == 4) {
                        ToastUtils.showCenterText("url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status);
                    } else if(status == 2) {
                        ToastUtils.showCenterText("呼起协议异常 ,code=" + status);
                    } else if(status == -1100) {
                        //网络异常时取出自定义文案进行提示
                        ToastUtils.showCenterText(a_2.a().c("kepler_check_net") + " ,code=" + status + " ,url=" + url);
                    }
                }
            });
        }
    };
    private void dialogShow() {
        //显示菊花
        showLoadingView();
    }

    private void dialogDiss() {
        //取消菊花
        hideLoadingView();
    }

    /**
     * 京东购买
     */
    private void toJD() {
        // Passes the converted coupon_url, the shared attach parameter and mOpenAppAction.
        // Progress and errors come back through mOpenAppAction.onStatus.
        mKelperTask = com.kepler.jd.b.a_2.a().a(this, coupon_url, mKeplerAttachParameter, mOpenAppAction);
    }


    /**
     * 拼多多购买
     */
    private void toPDD() {
        // The converted coupon path is appended to a custom scheme URI and sent as an ACTION_VIEW
        // Intent. The install check in onClick comes before the conversion request, not before
        // this cached-link call.
        String url = "pinduoduo://com.xunmeng.pinduoduo/" + coupon_url1;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(intent);
    }
    private void toShare() {
        // Hides the loading view shown by the share click before leaving, on both the cached and
        // the freshly converted paths.
        hideLoadingView();
        Intent intent = new Intent(this, SharePDD2Activity.class);
        intent.putExtra("bean", bean);
        // The converted link travels under the extra key "code", alongside the full bean and the
        // type, so the share page can choose the same platform branch.
        intent.putExtra("code", coupon_url);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
