/*
 * Shows one goods item and acts on it. The item arrives as the serializable "bean" intent extra.
 * onInitView asks GoodsPresenter2 for the full record, and onData then fills the header views, the
 * banner and the price and coupon rows. getDetails and getLove call HTTP endpoints directly for
 * the description pages (shown in a WebView) and the similar-items list. Clicks set flags before
 * starting presenter calls, and the matching callbacks read those flags: isShare is read by
 * onData2, and isCollect is flipped by onSuccess. View fields are bound in initViews and
 * initViews2, so both must run before any callback touches the views.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.GoodsDataBean2;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.mvp.contract.GoodsDetailContract;
import com.dalmenex.mvp.contract.GoodsListContract;
import com.dalmenex.mvp.contract.GenericContract;
import com.dalmenex.mvp.contract.ShareContract;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.presenter.GoodsPresenter;
import com.dalmenex.mvp.presenter.GoodsPresenter2;
import com.dalmenex.mvp.presenter.SharePresenter;
import com.dalmenex.mvp.presenter.SubmitPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.ShopDetailsEvent;
import com.zalbeto.mss.ui.adapter.ShopDetailsHDKAdapter;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.ObservableScrollView;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;
import com.zalbeto.mss.util.wrapRecycler.WrapRecyclerView;

import it.liuting.imagetrans.b.f;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the banner, pager, scroll view and clicks, and as the view for five
 * presenter contracts. Most contract methods that this screen does not need are left empty.
 */
public class ShopDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BGABanner.Adapter, BGABanner.Delegate, GoodsListContract.GoodsListView, GoodsDetailContract.GoodsDetailView,
        ShareContract.ShareView, GenericContract.GenericView, UserFansContract.UserFansView , ObservableScrollView.OnObservableScrollViewListener {

    private ProgressActivity progressActivity;
    private ShopDetailsHDKAdapter adapter;
    private WrapRecyclerView xRecyclerView;
    /**
     * Backing list of ShopDetailsHDKAdapter. getLove appends to it in place and then calls
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<HaoDanKuDataBean> list;
    /**
     * Mirrors bean.getIs_collect(): set from it in onData and flipped in onSuccess. It chooses
     * which collectPresenter call a tap on llCollect makes.
     */
    private boolean isCollect;
    private GoodsPresenter2 goodsPresenter;
    private SharePresenter sharePresenter;
    private UserPresenter userPresenter;
    private LinearLayout llCollect;
    private TextView tvShare,tvTicketMoney,tvShopDetailsTitle;
    private LinearLayout llTicket,llMain,llBar;
    /**
     * Holds the intent's bean at first, then the full record once onData runs. Later handlers
     * (share, shop, scroll title) read the full record.
     */
    private GoodsDataBean bean;
    private String goods_id;
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private AlibcTaokeParams alibcTaokeParams = null;
    /**
     * Written in onClick just before loadGoodsData and read in onData2. That callback therefore
     * takes the share path or the coupon path depending on the last button pressed.
     */
    private boolean isShare;//true 分享  false 领券
    private ImageView ivBack,ivBack2,ivCollect;

    private SubmitPresenter taoBaoPresenter;

    private GoodsPresenter collectPresenter;
    private ImageView ivBanner,ivType,ivShopIcon,ivSeeDetail;
    private TextView tvBannerSize,tvMs,tvMj,tvWl,tvOriginalPrice,tvNumber,tvCollect;
    private TextView tvMoney,tvIncome,tvTitle,tvManJian,tvShopName,tvMsEvaluate,tvMjEvaluate,tvWlEvaluate,tvLiYou,tvYHQ,tvYHQTime,tvLQ,tvYYSSJ,tvYYSLJSJ;
    private BGABanner banner;
    /**
     * Number of banner pages, used by onPageSelected to build the "n/total" counter.
     */
    int bannerSize;
    private WebView webView;
    /**
     * Raw description page strings from getDetails. An empty list makes the "see detail" row
     * refuse to expand.
     */
    private List<String> imgs;
    private RelativeLayout llSeeDetail;
    private LinearLayout llLingQuan;
    private View llYYSSJ;
    private ObservableScrollView sv_main_content;
    /**
     * Scroll distance over which the top bar fades in, set once layout is known by getBarHeight.
     * It stays 0 until then.
     */
    private int mHeight;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_details;
    }

    /**
     * Builds the presenters first because their callbacks are this activity, then binds the views.
     * Only then does it read the intent and start loading.
     */
    @Override
    protected void onInitView() {

        goodsPresenter = new GoodsPresenter2(this,this);
        sharePresenter = new SharePresenter(this,this);
        userPresenter = new UserPresenter(this,this);
        taoBaoPresenter = new SubmitPresenter(this,this);
        collectPresenter = new GoodsPresenter(this,this);

        // Inherited helper, called before initViews so any window adjustment it makes is applied
        // before views are bound.
        notch();

        initViews();

        // When the stored boolean flag is set on API 28 or later, the window is told never to lay
        // content into the display cutout area.
        if (PreferenceStore.getInstance().getBoolean("liuhaiping") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a bean extra nothing is requested, and goods_id stays null for later clicks.
        bean = (GoodsDataBean) getIntent().getSerializableExtra("bean");

        if (bean != null) {
            // Shows the loading state until onData calls showContent. The detail request and the
            // description request run in parallel.
            progressActivity.showLoading();
            goods_id = bean.getGoods_id();
            goodsPresenter.loadGoodsDetail(goods_id);
            getDetails(goods_id);

        }
    }

    /**
     * Receives the full goods record and rebuilds the header from it. It fills the collect state,
     * the scores, prices, title, coupon and banner. Empty strings fall back to "0" or "" so no
     * stale text from the layout stays visible.
     */
    @Override
    public void onData(GoodsDataBean bean) {

        // Registers a one-shot layout listener each time data arrives. The scroll listener is
        // attached only after the banner has a measured height.
        getBarHeight();
        this.bean = bean;
        if (bean.getIs_collect() == 1) {
            isCollect = true;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang_no);
            tvCollect.setTextColor(ContextCompat.getColor(this,R.color.stress_10sp_ff3b30));
        } else {
            isCollect = false;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang);
            tvCollect.setTextColor(ContextCompat.getColor(this,R.color.body5_333));        }

        tvMs.setText(bean.getShop_desc_score()+"");
        tvMj.setText(bean.getShop_serv_score()+"");
        tvWl.setText(bean.getShop_post_score()+"");
        // Replaces the paint flags with strike-through plus anti-aliasing, so the original price
        // is drawn crossed out.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        if (!TextUtils.isEmpty(bean.getZk_price())) {
            tvOriginalPrice.setText("原价 ¥ " + bean.getZk_price());
        } else {
            tvOriginalPrice.setText("原价 ¥ 0");
        }

        if (!TextUtils.isEmpty(bean.getVolume())) {
            // The volume must be a whole-number string. A value such as "12.5" makes
            // Long.parseLong throw NumberFormatException.
            tvNumber.setText("已售 " + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())));
        } else {
            tvNumber.setText("已售 0");
        }

        if (!TextUtils.isEmpty(bean.getJh_price())) {
            tvMoney.setText(bean.getJh_price());
        } else {
            tvMoney.setText("0");
        }

        if (!TextUtils.isEmpty(bean.getShop_icon())) {
            Glide.with(this).load(bean.getShop_icon()).into(ivShopIcon);
        }
        if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {

            // the two leading characters are made invisible and stripped again in copy()
            final SpannableStringBuilder spannableString = new SpannableStringBuilder("缩啊" + bean.getTitle());
            spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableString);
            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the displayed text, which still holds the invisible prefix. copy()
                    // removes it before it reaches the clipboard.
                    copy(tvTitle.getText().toString());
                    ToastUtils.showCenterText("标题已复制");
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(bean.getCoupon_info())) {
            tvManJian.setText(bean.getCoupon_info());
        } else {
            tvManJian.setText("");
        }

        if (!TextUtils.isEmpty(bean.getGuide_article())) {
            // Builds three styled segments: label, article text and a clickable "copy" label. Only
            // the last segment carries the click span, and the whole text is also copyable by long
            // press.
            SpanUtils.with(tvLiYou)
                    .append("推荐理由：").setForegroundColor(ContextCompat.getColor(this, R.color.color_333333))
                    .append(bean.getGuide_article()).setForegroundColor(ContextCompat.getColor(this, R.color.color_666666))
                    .append("复制文案").setForegroundColor(Color.parseColor("#924D0A"))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull final View widget) {
                            copy(bean.getGuide_article());
                            ToastUtils.showCenterText("复制成功");
                        }
                    })
                    .create();
            tvLiYou.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copy(bean.getGuide_article());
                    ToastUtils.showCenterText("复制成功");
                    return false;
                }
            });
        } else {
            tvLiYou.setText("");
        }

        if (!TextUtils.isEmpty(bean.getShop_title())) {
            tvShopName.setText(bean.getShop_title());
        } else {
            tvShopName.setText("");
        }

        if (!TextUtils.isEmpty(bean.getCommission())) {
            tvIncome.setText(getString(R.string.yjsy, bean.getCommission()));
        } else {
            tvIncome.setText(getString(R.string.yjsy, "0.0"));
        }

        // Both jh_price and commission_rate are parsed as doubles; when either is empty, the
        // estimate falls back to 0.
        if (!TextUtils.isEmpty(bean.getJh_price()) && !TextUtils.isEmpty(bean.getCommission_rate())) {
            // Both fields must parse as doubles or parseDouble throws. The result of
            // NumberUtils.calcBaseCommission(price, rate, 0) is formatted and shown in yuan.
            tvYYSSJ.setText("升级运营商，可获得预估收益：" + NumberUtils.formatNumber(NumberUtils.calcBaseCommission(Double.parseDouble(bean.getJh_price()), Double.parseDouble(bean.getCommission_rate()), 0)) + "元");
        } else {
            tvYYSSJ.setText("升级运营商，可获得预估收益：0元");
        }

        if (UserSession.getInstance().isLoggedIn()) {

            // A logged-in user whose rule value is 1 does not see the upgrade row. Other users and
            // logged-out visitors keep its layout visibility.
            if (1 == UserSession.getInstance().getUser().getUser_rule()) {
                llYYSSJ.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {//是否是天猫商品 1-天猫
            ivType.setImageResource(R.drawable.ic_tianmao);
        } else {
            ivType.setImageResource(R.drawable.ic_taobao);
        }

        // Prefers the small_images list, and falls back to the single pict_url when that list is
        // null or empty. With neither, the banner is left untouched.
        if (bean.getSmall_images() != null && bean.getSmall_images().size() > 0) {//轮播图

            // A single image disables autoplay so the banner does not cycle one page.
            if (bean.getSmall_images().size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            banner.setData(bean.getSmall_images(), null);

            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);

            bannerSize = bean.getSmall_images().size();
            // The counter starts at page 1. For example, three images show "1/3" until
            // onPageSelected updates it.
            tvBannerSize.setText("1/" + bannerSize);
        } else if (bean.getPict_url() != null) {
            List<String> img = new ArrayList<>();
            img.add(bean.getPict_url());

            banner.setAutoPlayAble(false);
            banner.setData(img, null);

            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);

            bannerSize = img.size();
            tvBannerSize.setText("1/" + bannerSize);
        }

        // Without a coupon the button reads "buy" and the coupon views are hidden. The main price
        // is switched to zk_price, overriding the jh_price set above.
        if (bean.getIs_coupon() == 0) {
            tvLQ.setText("去购买");
            tvMoney.setText(bean.getZk_price());
            findViewById(R.id.tvTicketMoney).setVisibility(View.GONE);
            findViewById(R.id.tvRmb).setVisibility(View.GONE);
            llLingQuan.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvTicketMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRmb).setVisibility(View.VISIBLE);
            llLingQuan.setVisibility(View.VISIBLE);
            tvTicketMoney.setText(bean.getCoupon_amount());
            tvYHQ.setText(bean.getCoupon_amount()+"元优惠券");
            tvYHQTime.setText("使用日期："+bean.getCoupon_start_time()+"-"+bean.getCoupon_end_time());
            tvLQ.setText("领券");
        }

        // Similar items load only after the full record is shown. getLove appends to list without
        // clearing it first.
        getLove(bean.getGoods_id());
        progressActivity.showContent();

    }

    /**
     * Receives the link data requested by a share or coupon click. The coupon click URL is
     * preferred and click_url is the fallback. The title, prices and picture for sharing come from
     * the stored detail record, not from this parameter.
     */
    @Override
    public void onData2(GoodsDataBean bean) {

        if (bean != null) {
            String shareUrl = "";
            if (PelraniaUtils.isNoEmpty(bean.getCoupon_click_url())) {
                shareUrl = bean.getCoupon_click_url();
            } else {
                shareUrl = bean.getClick_url();
            }


            if (isShare) {
                //分享
                sharePresenter.postShareData(goods_id, shareUrl, this.bean.getTitle(), this.bean.getZk_price(), this.bean.getJh_price(), this.bean.getPict_url(), this.bean.getIs_coupon()+"");
            } else {
                //领券
                toTaobaoUrl(!TextUtils.isEmpty(bean.getCoupon_click_url()) ? bean.getCoupon_click_url() : bean.getClick_url());

            }

        }
    }

    /**
     * Opens the returned shop link in WebActivity, titled with the shop name or a fixed fallback.
     * A missing click_url shows a "seller not found" toast instead.
     */
    @Override
    public void onShopData(GoodsDataBean bean) {

        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getClick_url())) {
                TopicBean topicBean = null;
                if (!TextUtils.isEmpty(this.bean.getShop_title())) {
                    topicBean = new TopicBean(this.bean.getShop_title(), bean.getClick_url());
                } else {
                    topicBean = new TopicBean("店铺详情", bean.getClick_url());
                }
                startActivity(new Intent(this, WebActivity.class).putExtra("bean", topicBean));
            } else {
                ToastUtils.showCenterText("未找到淘宝商家");
            }
        }
    }

    /**
     * Opens the URL through the trade SDK with fresh show and taoke parameters on every call. Ad
     * zone, pid, sub-pid and app key come from PreferenceStore and default to "". The callbacks
     * only log the result.
     */
    public void toTaobaoUrl(String url) {
        exParams = new HashMap<>();
        alibcShowParams = new AlibcShowParams(OpenType.Auto);
        // If the native app cannot be opened, the fail mode sends the user to download it. The
        // back URL returns control to the app.
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        alibcShowParams.setBackUrl("alisdk://");

        alibcTaokeParams = new AlibcTaokeParams("", "", "");

        alibcTaokeParams.setAdzoneid(PreferenceStore.getInstance().getString(Constants.aliAdzoneId, ""));
        alibcTaokeParams.setPid(PreferenceStore.getInstance().getString(Constants.aliPid, ""));
        alibcTaokeParams.setSubPid(PreferenceStore.getInstance().getString(Constants.aliSubPid, ""));

        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceStore.getInstance().getString(Constants.aliAppKey, ""));

        AlibcTrade.openByUrl(this, "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams,
                alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        Logger.e("onTradeSuccess:" + alibcTradeResult.payResult.toString());
                        Logger.e("onTradeSuccess:" + alibcTradeResult.resultType.toString());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.e("onFailure:" + code);
                        Logger.e("onFailure:" + msg);
                    }
                });
    }

    /**
     * Strips every occurrence of the invisible title prefix, so only the visible text is copied.
     * For example, the prefix followed by "Red Cup" copies as "Red Cup".
     */
    public void copy(String msg) {
        msg = msg.replace("缩啊", "");
        PelraniaUtils.copy(this, msg);
    }

    /**
     * Binds the activity-level views and creates list before the adapter that wraps it. It
     * inflates the header and binds its views through initViews2 before addHeaderView. That order
     * matters because the banner sizing and llSeeDetail listener below use header fields.
     */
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

        list = new ArrayList<>();
        imgs = new ArrayList<>();

        XRecyclerViewHelper.init().setLinearLayout(this, xRecyclerView);
        adapter = new ShopDetailsHDKAdapter(this, R.layout.item_shop_horizontal, list);
        xRecyclerView.setAdapter(adapter);

        View headView = LayoutInflater.from(this).inflate(R.layout.layout_shop_details_head_v2, xRecyclerView, false);
        initViews2(headView);
        xRecyclerView.addHeaderView(headView);

        sv_main_content = findViewById(R.id.sv_main_content);
        ivBack = findViewById(R.id.ivBack);
        ivBack2 = findViewById(R.id.ivBack2);

        llBar = findViewById(R.id.llBar);

        tvLQ = findViewById(R.id.tvLQ);
        tvCollect = findViewById(R.id.tvCollect);

        // Makes the banner square at full screen width, for example 1080×1080 on a 1080-pixel-wide
        // screen. The same LayoutParams object is given to both ivBanner and banner.
        int screenWidth = DimenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBanner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        ivBanner.setLayoutParams(layoutParams);
        banner.setLayoutParams(layoutParams);

        llMain.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        llTicket.setOnClickListener(this);
        llSeeDetail.setOnClickListener(this);
        llCollect.setOnClickListener(this);
    }

    /**
     * Computes the fade distance once both the banner and the bar are laid out. The listener
     * removes itself on its first call so it runs only once per registration.
     */
    private void getBarHeight(){


        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Example: a 1080-pixel banner under a 150-pixel bar gives mHeight 930. The bar
                // then becomes fully opaque about when the banner scrolls out from under it.
                mHeight = banner.getHeight()-llBar.getHeight();
                sv_main_content.setOnObservableScrollViewListener(ShopDetailsActivity.this);
            }
        });
    }

    /**
     * Fades the top bar by vertical offset t across three bands. Up to 10 pixels it is transparent
     * with the first back button. Below mHeight−30 the alpha is t/mHeight*255. Beyond that it is
     * opaque white with the second back button, the item title and the divider view shown.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        if (t <= 10){
            llBar.setBackgroundColor(Color.argb(0,252,255,255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            tvShopDetailsTitle.setText("");
            tvShopDetailsTitle.setTextColor(Color.argb(0,0,0,0));
        }else if (t < (mHeight - 30) ){
            // With mHeight 930 and t 465, alpha is 465/930*255 = 127.5, cast to 127 (about half
            // opaque).
            float alpha = (float) t / (float) mHeight * 255;
            llBar.setBackgroundColor(Color.argb((int) alpha, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            tvShopDetailsTitle.setTextColor(Color.argb((int) alpha,0,0,0));
        }else{
            llBar.setBackgroundColor(Color.argb(255,255,255,255));
            ivBack.setVisibility(View.GONE);
            ivBack2.setVisibility(View.VISIBLE);
            if (bean != null) {
                tvShopDetailsTitle.setText(bean.getTitle());
                tvShopDetailsTitle.setVisibility(View.VISIBLE);
                findViewById(R.id.view).setVisibility(View.VISIBLE);
                tvShopDetailsTitle.setTextColor(Color.argb(255,0,0,0));
            }
        }
    }

    /**
     * Each model is one image URL from the list passed to banner.setData. The item view is cast to
     * ImageView and filled by Glide, with the same drawable as placeholder and error image.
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
        // The viewer opens only when small_images exist. A banner built from the pict_url fallback
        // does nothing on click.
        if (bean.getSmall_images() != null && bean.getSmall_images().size() > 0) {
            it.liuting.imagetrans.i.a(this)//上下文
                    .a(bean.getSmall_images()) //设置数据源
                    .a(position) //设置被点击的图片的位置下标
                    .a(new f() {//设置被点击的图片控件
                        @Override
                        public ImageView getImageView(int position) {
                            // Returns the header banner image for every position, so the viewer
                            // always animates from that one view.
                            return ivBanner;
                        }
                    })
                    .a(new MyImageLoad())//设置图片加载方式
                    .a(new MyProgressBarGet())//设置进度条
                    .a(new MyImageTransAdapter(this, bean.getSmall_images()))
                    .a();//显示
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based page to a one-based counter: with 4 images, position 2 shows
        // "3/4".
        tvBannerSize.setText((position + 1) + "/" + bannerSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles presenter success codes. 30000 shows a toast and reloads the user. 10003 marks the
     * item collected and 10004 marks it uncollected, updating the icon, text colour, isCollect and
     * bean together so they stay in step.
     */
    @Override
    public void onSuccess(int type) {

        if (30000 == type) {
            ToastUtils.showCenterText("授权成功");
            userPresenter.fetchUserInfo();
        } else if (10003 == type) {
            ToastUtils.showCenterText("收藏成功");
            isCollect = true;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang_no);
            tvCollect.setTextColor(ContextCompat.getColor(this,R.color.stress_10sp_ff3b30));
            bean.setIs_collect(1);
        } else if (10004 == type) {
            ToastUtils.showCenterText("已取消收藏");
            isCollect = false;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang);
            tvCollect.setTextColor(ContextCompat.getColor(this,R.color.body5_333));
            bean.setIs_collect(0);

        }
    }

    /**
     * Maps failure codes to actions. 30000 opens AuthorizationActivity. 10003 and 10004 show a
     * toast. 502 starts the trade login when the user is logged in and the app login otherwise.
     * Other codes are ignored.
     */
    @Override
    public void onFailure(int code) {
        if (30000 == code) {
            intent2Activity(AuthorizationActivity.class);
        } else if (10003 == code) {
            ToastUtils.showCenterText("收藏失败");
        } else if (10004 == code) {
            ToastUtils.showCenterText("取消收藏失败");
        } else if (502 == code) {
            if (UserSession.getInstance().isLoggedIn()) {
                taoBaoLogin();
            } else {
                intent2Activity(LoginActivity.class);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterText(msg);
    }


    /**
     * Starts ShareActivity with both the item bean and the share bean. Nothing happens when the
     * share data is null.
     */
    @Override
    public void onShareDataBean(ShareDataBean shareDataBean) {
        if (shareDataBean != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(shareDataBean.getTitle()).append("\n-------\n");
            sb.append("原价：").append(shareDataBean.getZk_price()).append("\n");
            sb.append("现价：").append(shareDataBean.getJh_price()).append("\n-------\n");
            sb.append("复制->").append(shareDataBean.getShare_token()).append("\n");
            sb.append("去tao > bao 购买");
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("bean", this.bean);
            intent.putExtra("shareBean", shareDataBean);
            startActivity(intent);
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onList(List<GoodsDataBean> goodsDataBeanList) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onNoMore() {

    }

    /**
     * Routes every click registered in initViews and initViews2 by view id. Share and coupon taps
     * need an app login and a tb_auth of 1 before goods data is requested. Otherwise they start
     * the trade login or the app login.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llMain) {
            intent2Activity(MainActivity.class);
            // Opens the main screen, then posts FINISH. onShopDetails finishes a detail screen on
            // that event whenever it is delivered to one.
            EventBus.getDefault().post(new ShopDetailsEvent(ShopDetailsEvent.FINISH));
        } else if (id == R.id.tvShare) {

            if (UserSession.getInstance().isLoggedIn()) {
                if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getTb_auth() == 1 && bean != null) {
                    //去分享
                    isShare = true;
                    showLoadingView();
                    // The second argument is "1" for sharing and "0" for the coupon path below,
                    // for the same goods_id.
                    goodsPresenter.loadGoodsData(goods_id, "1");
                } else {
                    //去授权
                    taoBaoLogin();
                }
            } else {
                intent2Activity(LoginActivity.class);
            }

        } else if (id == R.id.llTicket || id == R.id.llQuan) {
            if (UserSession.getInstance().isLoggedIn()) {
                if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getTb_auth() == 1) {
                    //去领券

                    isShare = false;
                    goodsPresenter.loadGoodsData(goods_id, "0");
                } else {
                    //去授权
                    taoBaoLogin();
                }
            } else {
                intent2Activity(LoginActivity.class);
            }
        } else if (id == R.id.llSeeDetail) {
            // Description pages come from getDetails. Until that succeeds with at least one page,
            // the row only shows a "no details" toast.
            if (imgs.size() == 0) {
                ToastUtils.showCenterText("该宝贝未找到详情");
                return;
            }
            // Toggles the WebView between shown and hidden and swaps the arrow icon to match, with
            // isDetails as the current state.
            if (!isDetails) {
                isDetails = true;
                webView.setVisibility(View.VISIBLE);
                ivSeeDetail.setImageResource(R.drawable.ic_bottom_999);
            } else {
                isDetails = false;
                webView.setVisibility(View.GONE);
                ivSeeDetail.setImageResource(R.drawable.ic_right_999);
            }
        } else if (id == R.id.llCollect) {

            if (UserSession.getInstance().isLoggedIn()) {
               // The current collected state picks which collectPresenter request is sent. The
               // outcome is reported through onSuccess or onFailure.
               if (isCollect) {
                   collectPresenter.fetchGoodsDetail(goods_id);
               } else {
                   collectPresenter.fetchGoodsList(goods_id);
               }

            } else {
                intent2Activity(LoginActivity.class);
            }
        } else if (id == R.id.llShop) {
            // Only logged-in users can open the shop. A tap while logged out does nothing.
            if (UserSession.getInstance().isLoggedIn()) {
                if (!TextUtils.isEmpty(bean.getSeller_id())) {
                    goodsPresenter.loadShopData(bean.getSeller_id());
                } else {
                    ToastUtils.showCenterText("未找到商家");
                }
            }
        } else if (id == R.id.tvYYSLJSJ) {
            intent2Activity(WebActivity.class, new TopicBean("运营商升级规则", Constants.articleUrl7));
        }
    }

    /**
     * Glide helper that loads into a custom target. On load it sets the drawable, forces
     * CENTER_CROP and sets the view width to the screen width, leaving the height as it was. The
     * placeholder and error image are the same resource.
     */
    public static void loadIntoUseFitWidth(final Context context, String imageUrl, int defaultImageId, final ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defaultImageId)
                .error(defaultImageId)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);

                        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                        layoutParams.width = ScreenUtils.getScreenWidth();

                        imageView.setLayoutParams(layoutParams);
                    }

                });
    }

    @Override
    public void onFansAll(FansListBean bean) {

    }

    @Override
    public void onUserInfoBean() {

    }

    /**
     * Passes activity results to the login SDK's callback context. That includes the
     * request-code-1 result started by shouquan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the user record every time the screen returns to the foreground while logged in. The
     * tb_auth checks in onClick read that record.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.getInstance().isLoggedIn()) {
            userPresenter.fetchUserInfo();
        }
    }


    /**
     * Clears the banner's child views and drops the reference after the base class has finished
     * its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.removeAllViews();
            banner = null;
        }
    }

    /**
     * EventBus subscriber. Only the FINISH index closes this screen; other indexes are ignored.
     */
    @Subscribe
    public void onShopDetails(ShopDetailsEvent event) {
        if (event.getIndex() == ShopDetailsEvent.FINISH) {
            finish();
        }
    }

    /**
     * Forces a fresh trade login. If a session already exists it is logged out first and the login
     * is shown from the logout callback. If logout fails, no login is shown.
     */
    public void taoBaoLogin() {

        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (!alibcLogin.isLogin()) {
            shouquan();
        } else {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    shouquan();
                }

                @Override
                public void onFailure(int i, String s) {
                }
            });
        }
    }

    /**
     * Shows the trade SDK login. Success opens AuthorizationActivity. Failure logs the code and
     * message and starts Authorization2Activity for a result with request code 1.
     */
    public void shouquan() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();

        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e("授权失败" + i);
                Logger.e("授权失败" + s);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });
    }

    /**
     * Requests the item description as a JSON request body with the goods id and type "0". It
     * turns the returned page entries into img tags for the WebView. Errors and non-200 responses
     * leave imgs and the WebView unchanged.
     */
    public void getDetails(String goods_id) {
        RequestBean requestBean = new RequestBean();
        requestBean.setId(goods_id);
        requestBean.setType("0");

        HeaderApiClient.getApi("https://h5api.m.taobao.com/").getTaobaoItemDesc(gson.toJson(requestBean)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        String html = response.body().string();
                        if (TextUtils.isEmpty(html)) {
                            return;
                        } else {
                            Logger.e("html : " + html);
                            // Keeps only the text from the first "{" to the last "}", so a wrapped
                            // reply such as cb({"a":1}) becomes {"a":1}. With no brace the
                            // substring throws, and the catch below absorbs it.
                            html = html.substring(html.indexOf("{"), html.lastIndexOf("}") + 1);
                            GoodsDataBean2 objectBean = gson.fromJson(html, GoodsDataBean2.class);


                            // imgs is replaced only when the parsed data has at least one page. An
                            // empty or missing page list keeps any earlier contents.
                            if (objectBean.getData() != null  && objectBean.getData().getWdescContent() != null && objectBean.getData().getWdescContent().getPages() != null && objectBean.getData().getWdescContent().getPages().size() > 0) {
                                imgs.clear();

                                imgs.addAll(objectBean.getData().getWdescContent().getPages());
                                StringBuffer sb = new StringBuffer();
                                for (String img : imgs) {
                                    if (img.contains(">//")) {
                                        String newImg = "https:" + img.substring(img.indexOf("//"), img.lastIndexOf("</img>"));
                                        sb.append("<img src=\"" + newImg + "\">\n");
                                    } else if (img.contains("<img")) {
                                        String newImg = img.substring(img.indexOf(">") + 1, img.lastIndexOf("</img>"));
                                        sb.append("<img src=\"" + newImg + "\">\n");
                                    } else {
                                        sb.append(img + "\n");
                                    }
                                }
                                setContent(sb.toString());
                            }
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Binds the views of the inflated list header, which live outside the activity's own layout.
     * It also routes the header's shop, coupon and upgrade-rule clicks to onClick.
     */
    private void initViews2(View view){
        ivBanner = view.findViewById(R.id.ivBanner);
        banner = view.findViewById(R.id.banner);
        tvBannerSize = view.findViewById(R.id.tvBannerSize);

        tvMoney = view.findViewById(R.id.tvMoney);
        tvIncome = view.findViewById(R.id.tvIncome);
        tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);
        tvNumber = view.findViewById(R.id.tvNumber);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivType = view.findViewById(R.id.ivType);
        ivShopIcon = view.findViewById(R.id.ivShopIcon);
        tvShopName = view.findViewById(R.id.tvShopName);
        tvMs = view.findViewById(R.id.tvMs);
        tvMsEvaluate = view.findViewById(R.id.tvMsEvaluate);
        tvMj = view.findViewById(R.id.tvMj);
        tvMjEvaluate = view.findViewById(R.id.tvMjEvaluate);
        tvWl = view.findViewById(R.id.tvWl);
        tvWlEvaluate = view.findViewById(R.id.tvWlEvaluate);
        ivSeeDetail = view.findViewById(R.id.ivSeeDetail);
        llSeeDetail = view.findViewById(R.id.llSeeDetail);
        webView = view.findViewById(R.id.webView);
        tvLiYou = view.findViewById(R.id.tvLiYou);
        tvYHQ = view.findViewById(R.id.tvYHQ);
        tvYHQTime = view.findViewById(R.id.tvYHQTime);
        tvManJian = view.findViewById(R.id.tvManJian);
        llLingQuan = view.findViewById(R.id.llLingQuan);
        llYYSSJ = view.findViewById(R.id.llYYSSJ);
        tvYYSSJ = view.findViewById(R.id.tvYYSSJ);
        tvYYSLJSJ = view.findViewById(R.id.tvYYSLJSJ);

        view.findViewById(R.id.llShop).setOnClickListener(this);
        view.findViewById(R.id.llQuan).setOnClickListener(this);
        tvYYSLJSJ.setOnClickListener(this);
    }

    /**
     * Whether the description WebView is expanded. It starts false and is toggled only by the
     * llSeeDetail click.
     */
    private boolean isDetails;

    /**
     * Adds a 100% width attribute to each img tag so images fit the screen. The markup is loaded
     * with a null base URL and JavaScript off. Network images are allowed, and on API 21 and later
     * mixed http/https content uses compatibility mode.
     */
    public void setContent(String content) {
        Logger.e(content);

        content = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">"+content, "text/html", "utf-8", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setBlockNetworkImage(false);//这就是给设置成可以加载图片了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    /**
     * Fetches similar items with the stored API key, or the default constant when none is stored.
     * A 200 reply with body code 1 and a non-empty list is appended to the adapter's list. Other
     * body codes, other HTTP codes and network failures go to onEmpty, which does nothing here,
     * along with a toast for the last two cases.
     */
    public void getLove(String goods_id) {

        HeaderApiClient.getApi("https://v2.api.haodanku.com/").getSimilarItems(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.hdkDefaultKey), goods_id).enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
            @Override
            public void onResponse(@NonNull Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {


                if (response.code() == 200) {
                    if (response.body().getCode() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            list.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        onEmpty();
                    }

                } else {
                    showMessage("无符合条件的数据");
                    onEmpty();
                }

            }

            @Override
            public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                onEmpty();
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });


    }
}
