/*
 * Shows one product's detail page and lets the user share it, buy it through the Alibc trade SDK,
 * collect it, or open its shop. onInitView reads a GoodsDataBean from the intent, shows the
 * loading state, and starts two things at once: the presenter's detail load, and getDetails, which
 * fetches the description pages for the WebView. The presenter calls back into onData, which fills
 * the header, resets the collect state and starts getLove, which appends similar items to the
 * recycler list. Clicks set isShare before asking for links, and onData2 reads that flag to decide
 * between sharing and opening the purchase URL. Authorization failures are routed through
 * taoBaoLogin and shouquan.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.Logger;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.GoodsDataBean2;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.mvp.contract.GenericContract;
import com.dalmenex.mvp.contract.GoodsDetailContract;
import com.dalmenex.mvp.contract.GoodsListContract;
import com.dalmenex.mvp.contract.ShareContract;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.presenter.GoodsPresenter;
import com.dalmenex.mvp.presenter.GoodsPresenter2;
import com.dalmenex.mvp.presenter.SharePresenter;
import com.dalmenex.mvp.presenter.SubmitPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.Constants;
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
import retrofit2.Response;

/**
 * Implements several presenter view contracts, so presenters report back through the callback
 * methods below. Those callbacks share the fields bean, isCollect, isShare and imgs with the click
 * handlers.
 */
public class ShopDetailsHDKActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        BGABanner.Adapter, BGABanner.Delegate, GoodsListContract.GoodsListView, GoodsDetailContract.GoodsDetailView,
        ShareContract.ShareView, GenericContract.GenericView, UserFansContract.UserFansView, ObservableScrollView.OnObservableScrollViewListener {
    private LinearLayout llMain;
    private LinearLayout llCollect;
    private TextView tvShare;
    private TextView tvTicketMoney;
    private TextView tvShopDetailsTitle;
    private ImageView ivBack;
    private ImageView ivBack2;
    private LinearLayout llTicket;

    private ImageView ivCollect;
    private TextView tvCollect;

    private ProgressActivity progressActivity;
    private SubmitPresenter taoBaoPresenter;
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private AlibcTaokeParams alibcTaokeParams = null;

    private WrapRecyclerView xRecyclerView;
    private ShopDetailsHDKAdapter adapter;
    private List<HaoDanKuDataBean> list;

    private ImageView ivBanner;
    private BGABanner banner;
    private TextView tvBannerSize;
    private TextView tvMoney;
    private TextView tvIncome;
    private TextView tvOriginalPrice;
    private TextView tvNumber;
    private TextView tvTitle;
    private ImageView ivType;
    private ImageView ivShopIcon;
    private TextView tvShopName;
    private TextView tvMs;
    private TextView tvMsEvaluate;
    private TextView tvMj;
    private TextView tvMjEvaluate;
    private TextView tvWl;
    private TextView tvWlEvaluate;
    private ImageView ivSeeDetail;
    private LinearLayout llBar;
    private RelativeLayout llSeeDetail;
    private WebView webView;
    private ObservableScrollView sv_main_content;
    private TextView tvLQ;

    /**
     * Scroll distance over which the top bar fades in, equal to banner height minus bar height. It
     * stays 0 until getBarHeight's layout listener measures it.
     */
    private int mHeight;
    /**
     * Number of banner images, used as the denominator of the "n/total" page counter.
     */
    int bannerSize;

    /**
     * Starts as the intent extra and is replaced by the fuller bean delivered to onData. Other
     * methods read whichever one was stored last.
     */
    private GoodsDataBean bean;
    /**
     * Whether the description WebView is expanded; the llSeeDetail click toggles it.
     */
    private boolean isDetails;
    /**
     * Whether the item is currently collected. It picks which collect presenter call a click
     * makes, and onData and onSuccess keep it in step with the icon.
     */
    private boolean isCollect;
    /**
     * Set by the click handlers just before loadGoodsData. onData2 reads it to choose between
     * sharing and opening the purchase URL, so it must be assigned before each request.
     */
    private boolean isShare;
    private GoodsPresenter2 goodsPresenter;
    private SharePresenter sharePresenter;
    private UserPresenter userPresenter;

    private GoodsPresenter collectPresenter;

    /**
     * Raw description pages filled by getDetails. An empty list means the "see details" toggle
     * refuses to open.
     */
    private List<String> imgs;
    /**
     * Copied from the intent bean and reused for every later request. It stays null when no bean
     * extra was passed.
     */
    private String goods_id;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void onInitView() {
        goodsPresenter = new GoodsPresenter2(this, this);
        sharePresenter = new SharePresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        taoBaoPresenter = new SubmitPresenter(this, this);
        collectPresenter = new GoodsPresenter(this, this);
        notch();
        // Must run before the back-button listeners below, because it binds ivBack and ivBack2.
        initViews();
        // When the stored "liuhaiping" preference is true, on API 28 and up, the window is kept
        // out of the display cutout area.
        if (PreferenceStore.getInstance().getBoolean("liuhaiping")) {
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                getWindow().setAttributes(lp);
            }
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


        // With no "bean" extra, nothing below runs, so the page never leaves its initial state and
        // goods_id stays null.
        bean = (GoodsDataBean) getIntent().getSerializableExtra("bean");

        if (bean != null) {
            progressActivity.showLoading();


            goods_id = bean.getGoods_id();
            // The presenter detail request and the getDetails description request run in parallel.
            // Either may finish first, because they fill separate views.
            goodsPresenter.loadGoodsDetail(goods_id);
            getDetails(goods_id);
        }

    }


    @Override
    public void onData(GoodsDataBean bean) {
        // Registers a one-shot layout listener. Scroll handling only starts once the banner and
        // bar have been measured.
        getBarHeight();
        this.bean = bean;
        // An is_collect of 1 shows the filled icon in the stress colour; any other value shows the
        // outline icon in body colour.
        if (bean.getIs_collect() == 1) {
            isCollect = true;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang_no);
            tvCollect.setTextColor(ContextCompat.getColor(this, R.color.stress_10sp_ff3b30));
        } else {
            isCollect = false;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang);
            tvCollect.setTextColor(ContextCompat.getColor(this, R.color.body5_333));
        }
        tvMs.setText(bean.getShop_desc_score() + "");
        tvMj.setText(bean.getShop_serv_score() + "");
        tvWl.setText(bean.getShop_post_score() + "");
        // Strikes through the original price. The paint flags are set each time onData runs, which
        // is harmless because the value is the same.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (!TextUtils.isEmpty(bean.getZk_price())) {
            tvOriginalPrice.setText("原价 ¥ " + bean.getZk_price());
        } else {
            tvOriginalPrice.setText("原价 ¥ " + 0);
        }
        // The sold count is parsed as a long and passed through wanJian for compact display. An
        // empty volume shows 0.
        if (!TextUtils.isEmpty(bean.getVolume())) {
            tvNumber.setText("已售 " + PelraniaUtils.wanJian(Long.parseLong(bean.getVolume())));
        } else {
            tvNumber.setText("已售 " + 0);
        }
        if (!TextUtils.isEmpty(bean.getJh_price())) {
            tvMoney.setText(bean.getJh_price());
        } else {
            tvMoney.setText("" + 0);
        }
        if (!TextUtils.isEmpty(bean.getShop_icon())) {
            Glide.with(this).load(bean.getShop_icon()).into(ivShopIcon);
        }
        if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {
            // Two invisible placeholder characters indent the title; copy() strips them again
            SpannableStringBuilder style = new SpannableStringBuilder("缩啊" + bean.getTitle());
            style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(style);
            // Long-pressing the title copies it through copy(), which removes the two leading
            // placeholder characters. Returning false leaves the long-click unconsumed.
            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copy(tvTitle.getText().toString());
                    ToastUtils.showCenterText("标题已复制");
                    return false;
                }
            });
        } else {
            tvTitle.setText("");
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
        // Only a user_type of exactly "1" gets the first badge; empty or any other value gets the
        // second.
        if (!TextUtils.isEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
            ivType.setImageResource(R.drawable.ic_tianmao);
        } else {
            ivType.setImageResource(R.drawable.ic_taobao);
        }
        // Several small images enable autoplay. A single image disables it, since there is nothing
        // to rotate to.
        if (bean.getSmall_images() != null && bean.getSmall_images().size() > 0) {
            if (bean.getSmall_images().size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            banner.setData(bean.getSmall_images(), null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            // Drives the counter text, for example 5 images gives "1/5" now and onPageSelected
            // updates the first number.
            bannerSize = bean.getSmall_images().size();
            tvBannerSize.setText("1/" + bannerSize);

        } else if (bean.getPict_url() != null) {
            // Fallback to the single main picture when small_images is empty. Banner clicks only
            // react to small_images, so clicking this fallback does nothing.
            List<String> imgs = new ArrayList<>();
            imgs.add(bean.getPict_url());
            banner.setAutoPlayAble(false);
            banner.setData(imgs, null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            banner.setOnPageChangeListener(this);
            bannerSize = imgs.size();
            tvBannerSize.setText("1/" + bannerSize);
        }
        // Without a coupon, the action label becomes "去购买", the price shows zk_price instead of
        // jh_price, and the coupon amount views are hidden. With a coupon, they are shown with
        // coupon_amount and the label "领券".
        if (bean.getIs_coupon() == 0) {
            tvLQ.setText("去购买");
            tvMoney.setText(bean.getZk_price());
            findViewById(R.id.tvTicketMoney).setVisibility(View.GONE);
            findViewById(R.id.tvRmb).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvTicketMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRmb).setVisibility(View.VISIBLE);
            tvTicketMoney.setText(bean.getCoupon_amount());
            tvLQ.setText("领券");
        }
        // The similar-items request starts only after the detail data arrives, because it needs
        // the goods_id from the returned bean.
        getLove(bean.getGoods_id());
        progressActivity.showContent();
    }

    @Override
    public void onData2(GoodsDataBean bean) {
        // The argument holds the freshly requested links, while this.bean still holds the page's
        // title, prices and picture used for sharing.
        if (bean != null) {
            String ticketUrl = "";
            // The coupon click URL is preferred when non-empty; otherwise the plain click URL is
            // used. The same preference is repeated inline for the purchase branch.
            if (PelraniaUtils.isNoEmpty(bean.getCoupon_click_url()))
                ticketUrl = bean.getCoupon_click_url();
            else
                ticketUrl = bean.getClick_url();
            // isShare was set by whichever click issued the request: the share button posts share
            // data, and the coupon or buy button opens the link.
            if (isShare) {
                sharePresenter.postShareData(goods_id, ticketUrl, this.bean.getTitle(), this.bean.getZk_price(), this.bean.getJh_price(), this.bean.getPict_url(), this.bean.getIs_coupon() + "");
            } else {
                toTaobaoUrl(!TextUtils.isEmpty(bean.getCoupon_click_url()) ? bean.getCoupon_click_url() : bean.getClick_url());
            }
        }
    }

    @Override
    public void onShopData(GoodsDataBean bean) {
        // Opens the shop link in WebActivity, titled with the page bean's shop title or "店铺详情"
        // when that is empty. A reply without a click URL only shows a toast.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getClick_url())) {
                TopicBean bean1;
                if (!TextUtils.isEmpty(this.bean.getShop_title())) {
                    bean1 = new TopicBean(this.bean.getShop_title(), bean.getClick_url());
                } else {
                    bean1 = new TopicBean("店铺详情", bean.getClick_url());
                }
                startActivity(new Intent(this, WebActivity.class).putExtra("bean", bean1));
            } else {
                ToastUtils.showCenterText("未找到淘宝商家");
            }
        }
    }

    /**
     * Opens the given URL through AlibcTrade with show parameters and affiliate parameters rebuilt
     * on every call. All identifiers come from PreferenceStore and default to empty strings.
     */
    public void toTaobaoUrl(String url) {
        exParams = new HashMap<>();
        alibcShowParams = new AlibcShowParams(OpenType.Auto);
        // When the native app cannot be opened, the SDK is told to use its download fallback. The
        // back URL is the SDK's own scheme, so control can return here.
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        alibcShowParams.setBackUrl("alisdk://");

        // The constructor values are overwritten right away by the adzone id, pid and sub pid read
        // from preferences. The app key goes into extraParams.
        alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setAdzoneid(PreferenceStore.getInstance().getString(Constants.aliAdzoneId, ""));
        alibcTaokeParams.setPid(PreferenceStore.getInstance().getString(Constants.aliPid, ""));
        alibcTaokeParams.setSubPid(PreferenceStore.getInstance().getString(Constants.aliSubPid, ""));
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceStore.getInstance().getString(Constants.aliAppKey, ""));
        AlibcTrade.openByUrl(this, "", url, null
                , new WebViewClient(),
                new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    // Both trade callbacks only write to the log. Neither one changes the page
                    // state.
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                        Logger.e("onTradeSuccess:" + result.payResult.toString());
                        Logger.e("onTradeSuccess:" + result.resultType.toString());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.e("onFailure:" + code);
                        Logger.e("onFailure:" + msg);
                    }
                });
    }

    /**
     * Removes every occurrence of the two placeholder characters that onData prepends to the title
     * before copying to the clipboard.
     */
    public void copy(String str) {
        PelraniaUtils.copy(this, str.replace("缩啊", ""));
    }

    private void initViews() {
        progressActivity = (ProgressActivity) findViewById(R.id.progressActivity);
        xRecyclerView = (WrapRecyclerView) findViewById(R.id.xRecyclerView);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        llCollect = (LinearLayout) findViewById(R.id.llCollect);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvTicketMoney = (TextView) findViewById(R.id.tvTicketMoney);
        llTicket = (LinearLayout) findViewById(R.id.llTicket);
        tvShopDetailsTitle = (TextView) findViewById(R.id.tvShopDetailsTitle);

        // list backs the similar-items adapter and is shared with getLove; imgs is shared with
        // getDetails and the see-details toggle.
        list = new ArrayList<>();
        imgs = new ArrayList<>();
        XRecyclerViewHelper.init().setLinearLayout(this, xRecyclerView);
        adapter = new ShopDetailsHDKAdapter(this, R.layout.item_shop_horizontal, list);
        xRecyclerView.setAdapter(adapter);
        // The header is inflated against the recycler without attaching it. initViews2 must bind
        // its views before the banner sizing below uses ivBanner and banner.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shop_details_head, xRecyclerView, false);
        initViews2(view);
        xRecyclerView.addHeaderView(view);

        sv_main_content = (ObservableScrollView) findViewById(R.id.sv_main_content);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack2 = (ImageView) findViewById(R.id.ivBack2);
        llBar = (LinearLayout) findViewById(R.id.llBar);
        tvLQ = (TextView) findViewById(R.id.tvLQ);
        tvCollect = (TextView) findViewById(R.id.tvCollect);


        // Square banner as wide as the screen
        int screenWidth = DimenUtils.getScreenWidth((Context) this);
        // One LayoutParams object, sized to the screen width on both sides, is assigned to both
        // ivBanner and banner. For example, a 1080 px wide screen gives both a 1080 by 1080 box.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBanner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        ivBanner.setLayoutParams(layoutParams);
        banner.setLayoutParams(layoutParams);

        // This activity's onClick dispatches on view id for all these views; llShop is wired
        // separately in initViews2.
        llMain.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        llTicket.setOnClickListener(this);
        llSeeDetail.setOnClickListener(this);
        llCollect.setOnClickListener(this);

    }

    /**
     * Waits for the next global layout of the banner so its height is known. Only then does it
     * compute mHeight and attach the scroll listener, so scroll events never see an unmeasured
     * height.
     */
    private void getBarHeight() {
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so each call to getBarHeight
                // measures only once.
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 1080 px banner under a 150 px bar gives mHeight 930.
                mHeight = banner.getHeight() - llBar.getHeight();
                sv_main_content.setOnObservableScrollViewListener(ShopDetailsHDKActivity.this);
            }
        });
    }


    /**
     * Three zones based on vertical scroll t: a transparent bar with the floating back button up
     * to 10 px, a fading bar until mHeight minus 30, and then a solid white bar with the second
     * back button and the product title.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // Near the top, the title text is also cleared, so it reappears only when the solid zone
        // sets it again.
        if (t <= 10) {
            llBar.setBackgroundColor(Color.argb(0, 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            tvShopDetailsTitle.setText("");
            tvShopDetailsTitle.setTextColor(Color.argb(0, 0, 0, 0));
        } else if (t < mHeight - 30) {
            // Fade the bar in while scrolling over the banner
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            llBar.setBackgroundColor(Color.argb((int) (alpha), 252, 255, 255));
            ivBack.setVisibility(View.VISIBLE);
            ivBack2.setVisibility(View.GONE);
            tvShopDetailsTitle.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            tvShopDetailsTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
        } else {
            // Also reached whenever mHeight is still 0. The title is only shown if bean is
            // non-null.
            llBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            ivBack.setVisibility(View.GONE);
            ivBack2.setVisibility(View.VISIBLE);
            if (bean != null) {
                tvShopDetailsTitle.setText(bean.getTitle());
                tvShopDetailsTitle.setVisibility(View.VISIBLE);
                findViewById(R.id.view).setVisibility(View.VISIBLE);
                tvShopDetailsTitle.setTextColor(Color.argb(255, 0, 0, 0));
            }
        }
    }

    /**
     * Loads each banner model into its ImageView with Glide, using the same drawable as
     * placeholder and error image.
     */
    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        Glide.with(this).load(model).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                .into((ImageView) itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // Reacts only when small_images is non-empty and passes the clicked position along. The
        // getImageView implementation below returns ivBanner for every index.
        if (bean.getSmall_images() != null && bean.getSmall_images().size() > 0) {
            it.liuting.imagetrans.i.a(this)
                    .a(bean.getSmall_images())
                    .a(position)
                    .a(new f() {
                        @Override
                        public ImageView getImageView(int i) {
                            return ivBanner;
                        }
                    })
                    .a(new MyImageLoad())
                    .a(new MyProgressBarGet())
                    .a(new MyImageTransAdapter(this, bean.getSmall_images()))
                    .a();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The position is zero-based, so selecting the third of 5 pages shows "3/5".
     */
    @Override
    public void onPageSelected(int position) {
        tvBannerSize.setText(position + 1 + "/" + bannerSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The 30000 branch toasts and refreshes the user info. The 10003 and 10004 branches set or
     * clear the collected state, update the icon and colour, and write is_collect back into bean,
     * so a later onData comparison and click see the same state.
     */
    @Override
    public void onSuccess(int statu) {
        if (30000 == statu) {
            ToastUtils.showCenterText("授权成功");
            userPresenter.fetchUserInfo();
        } else if (10003 == statu) {
            ToastUtils.showCenterText("收藏成功");
            isCollect = true;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang_no);
            tvCollect.setTextColor(ContextCompat.getColor(this, R.color.stress_10sp_ff3b30));
            bean.setIs_collect(1);
        } else if (10004 == statu) {
            ToastUtils.showCenterText("已取消收藏");
            isCollect = false;
            ivCollect.setImageResource(R.drawable.ic_tab_shoucang);
            tvCollect.setTextColor(ContextCompat.getColor(this, R.color.body5_333));
            bean.setIs_collect(0);
        }
    }

    /**
     * The 30000 branch opens AuthorizationActivity. The 502 branch reruns the SDK login when the
     * app session exists, or opens LoginActivity when it does not. The collect-related codes only
     * show a toast.
     */
    @Override
    public void onFailure(int statu) {
        if (30000 == statu) {
            intent2Activity(AuthorizationActivity.class);
        } else if (10003 == statu) {
            ToastUtils.showCenterText("收藏失败");
        } else if (10004 == statu) {
            ToastUtils.showCenterText("取消收藏失败");
        } else if (502 == statu) {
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
     * getLove calls this on a rejected or failed reply. It does nothing, so the similar-items list
     * just stays as it was.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onNoMore() {
    }

    @Override
    public void onList(List<GoodsDataBean> list) {
    }


    @Override
    public void onShareDataBean(ShareDataBean bean) {
        if (bean != null) {
            StringBuilder shareContent = new StringBuilder();
            shareContent.append(bean.getTitle());
            shareContent.append("\n").append("-------").append("\n");
            shareContent.append("原价：").append(bean.getZk_price()).append("\n");
            shareContent.append("现价：").append(bean.getJh_price()).append("\n");
            shareContent.append("-------\n");
            shareContent.append("复制->").append(bean.getShare_token()).append("\n");
            shareContent.append("去tao > bao 购买");

            // The share screen receives both the page's goods bean and the share bean returned by
            // the presenter.
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("bean", this.bean);
            intent.putExtra("shareBean", bean);
            startActivity(intent);
        }
    }

    @Override
    public void onUserInfoBean() {

    }

    @Override
    public void onFansAll(FansListBean bean) {

    }


    /**
     * Dispatches on view id. The share, coupon and collect buttons all require a logged-in session
     * first and send the user to LoginActivity otherwise.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Opens the main screen and posts a FINISH event. onShopDetails in any subscribed instance
        // of this screen then finishes it.
        if (i == R.id.llMain) {
            intent2Activity(MainActivity.class);
            EventBus.getDefault().post(new ShopDetailsEvent(ShopDetailsEvent.FINISH));

        } else if (i == R.id.tvShare) {
            if (UserSession.getInstance().isLoggedIn()) {
                // Sharing additionally requires the user's tb_auth to be 1 and bean to be loaded.
                // Otherwise the SDK login flow starts.
                if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getTb_auth() == 1 && bean != null) {
                    isShare = true;
                    // isShare is set before the request so that onData2 posts share data instead
                    // of opening the link.
                    goodsPresenter.loadGoodsData(goods_id, "1");
                } else {
                    taoBaoLogin();
                }
            } else {
                intent2Activity(LoginActivity.class);
            }

        } else if (i == R.id.llTicket) {
            if (UserSession.getInstance().isLoggedIn()) {
                if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getTb_auth() == 1) {
                    isShare = false;
                    // Same link request with "0" and isShare false, so onData2 opens the purchase
                    // URL.
                    goodsPresenter.loadGoodsData(goods_id, "0");
                } else {
                    taoBaoLogin();
                }
            } else {
                intent2Activity(LoginActivity.class);
            }
        } else if (i == R.id.llSeeDetail) {
            // imgs is filled asynchronously by getDetails. Until it arrives, or if it never does,
            // the toggle shows a toast instead.
            if (imgs.size() == 0) {
                ToastUtils.showCenterText("该宝贝未找到详情");
                return;
            }
            if (!isDetails) {
                isDetails = true;
                webView.setVisibility(View.VISIBLE);
            } else {
                isDetails = false;
                webView.setVisibility(View.GONE);
            }
        } else if (i == R.id.llCollect) {
            if (UserSession.getInstance().isLoggedIn()) {
                // A collected item triggers fetchGoodsDetail and an uncollected one triggers
                // fetchGoodsList. The new state is applied only in onSuccess.
                if (isCollect) {
                    collectPresenter.fetchGoodsDetail(goods_id);
                } else {
                    collectPresenter.fetchGoodsList(goods_id);
                }
            } else {
                intent2Activity(LoginActivity.class);
            }

        } else if (i == R.id.llShop) {
            // The shop link is requested only for a logged-in user with a non-empty seller id. A
            // logged-out click does nothing here.
            if (UserSession.getInstance().isLoggedIn()) {
                if (!TextUtils.isEmpty(bean.getSeller_id())) {
                    goodsPresenter.loadShopData(bean.getSeller_id());
                } else {
                    ToastUtils.showCenterText("未找到商家");
                }
            }
        }
    }

    /**
     * Loads a URL into any ImageView, caching the decoded resource on disk. errorResId serves as
     * both placeholder and error image.
     */
    public static void loadIntoUseFitWidth(Context context, String url, int errorResId, final ImageView imageView) {
        RequestBuilder o = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(errorResId).error(errorResId);
        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);

                // Once the image is ready, it forces CENTER_CROP and widens the view to the screen
                // width. The height in the existing layout params is left unchanged.
                if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                int screenWidth = ScreenUtils.getScreenWidth();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = screenWidth;


                imageView.setLayoutParams(layoutParams);
            }
        };
        o.into(simpleTarget);
    }

    /**
     * Forwards every activity result to the Alibc auth CallbackContext so its login UI can
     * complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the user info on every resume. This keeps tb_auth current for the share and coupon
     * checks after returning from the authorization screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.getInstance().isLoggedIn()) {
            userPresenter.fetchUserInfo();
        }
    }

    /**
     * Clears the banner's child views and drops the reference when the screen is destroyed.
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
     * Finishes this screen when a FINISH event arrives, such as the one posted by the llMain
     * click.
     */
    @Subscribe
    public void onShopDetails(ShopDetailsEvent event) {
        if (event.getIndex() == ShopDetailsEvent.FINISH) {
            finish();
        }
    }

    /**
     * Always ends in shouquan. When an SDK session already exists, it is logged out first so that
     * a fresh login is shown.
     */
    public void taoBaoLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (!alibcLogin.isLogin()) {
            shouquan();
        } else {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String s1, String s2) {
                    shouquan();
                }

                // A failed logout does nothing, so shouquan is not reached in that case.
                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }

    public void shouquan() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String token) {
                // A successful SDK login continues to AuthorizationActivity. A failed one logs the
                // code and message and opens Authorization2Activity with request code 1.
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.e("授权失败" + code);
                Logger.e("授权失败" + msg);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });
    }


    /**
     * Requests the item description for goods_id with type "0". The request object is serialized
     * with gson and sent to the item-description endpoint. Failures and non-200 replies are
     * ignored, so imgs stays empty.
     */
    public void getDetails(String goods_id) {
        RequestBean bean = new RequestBean();
        bean.setId(goods_id);
        bean.setType("0");
        HeaderApiClient.create("https://h5api.m.taobao.com/").getTaobaoItemDesc(gson.toJson(bean)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 response with a body is parsed. The body can be read just once, so it
                // is read into a string first.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            String json = response.body().string();
                            // Strip the JSONP wrapper around the payload
                            json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
                            GoodsDataBean2 bean3 = gson.fromJson(json, GoodsDataBean2.class);

                            // Each level of the reply is checked for null, and the pages list must
                            // be non-empty before imgs is replaced.
                            if (bean3.getData() != null
                                    && bean3.getData().getWdescContent() != null
                                    && bean3.getData().getWdescContent().getPages() != null
                                    && bean3.getData().getWdescContent().getPages().size() > 0) {
                                Logger.e("src : " + bean3.getData().getWdescContent().getPages());
                                imgs.clear();

                                imgs.addAll(bean3.getData().getWdescContent().getPages());
                                StringBuffer src = new StringBuffer();
                                for (String value : imgs) {
                                    // A page whose address follows ">//" takes the
                                    // protocol-relative text from the first "//" up to the last
                                    // "</img>", prefixes "https:", and emits it as a plain img
                                    // tag.
                                    if (value.contains(">//")) {
                                        String value2 = value.substring(value.indexOf("//"), value.lastIndexOf("</img>"));
                                        value2 = "https:" + value2;
                                        src.append("<img src=\"" + value2 + "\">\n");
                                    } else if (value.contains("<img")) {
                                        // Any other img page takes the text between the first ">"
                                        // and the last "</img>" as the image address.
                                        String value2 = value.substring(value.indexOf(">") + 1, value.lastIndexOf("</img>"));
                                        src.append("<img src=\"" + value2 + "\">\n");
                                    } else {
                                        // Pages without an img tag are copied unchanged, one per
                                        // line.
                                        src.append(value + "\n");
                                    }
                                }
                                // The assembled HTML is loaded into the WebView. It only becomes
                                // visible when the user expands the details.
                                setContent(src.toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Binds the views that live in the recycler header rather than in the activity layout, so they
     * must be found through the inflated header view.
     */
    private void initViews2(View view) {
        ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        banner = (BGABanner) view.findViewById(R.id.banner);
        tvBannerSize = (TextView) view.findViewById(R.id.tvBannerSize);
        tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        tvIncome = (TextView) view.findViewById(R.id.tvIncome);
        tvOriginalPrice = (TextView) view.findViewById(R.id.tvOriginalPrice);
        tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ivType = (ImageView) view.findViewById(R.id.ivType);
        ivShopIcon = (ImageView) view.findViewById(R.id.ivShopIcon);
        tvShopName = (TextView) view.findViewById(R.id.tvShopName);
        tvMs = (TextView) view.findViewById(R.id.tvMs);
        tvMsEvaluate = (TextView) view.findViewById(R.id.tvMsEvaluate);
        tvMj = (TextView) view.findViewById(R.id.tvMj);
        tvMjEvaluate = (TextView) view.findViewById(R.id.tvMjEvaluate);
        tvWl = (TextView) view.findViewById(R.id.tvWl);
        tvWlEvaluate = (TextView) view.findViewById(R.id.tvWlEvaluate);
        ivSeeDetail = (ImageView) view.findViewById(R.id.ivSeeDetail);
        llSeeDetail = (RelativeLayout) view.findViewById(R.id.llSeeDetail);
        webView = (WebView) view.findViewById(R.id.webView);
        // The shop row is also handled by onClick, through its llShop branch.
        view.findViewById(R.id.llShop).setOnClickListener(this);
    }

    /**
     * Adds a width of 100% and extra inline style to every "<img" occurrence, then loads the
     * result as HTML with no base URL inside a justified div.
     */
    public void setContent(String detailsContent) {
        Logger.e(detailsContent);
        String detailsContent2 = detailsContent.replaceAll("<img", "<img  width='100%' "
                + "style=/\"word-wrap:break-word; font-family:Arial ");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + detailsContent2,
                "text/html", "utf-8", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, mixed content is allowed, so http images load inside the page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Link clicks load inside this same WebView instead of leaving the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Requests items similar to itemid, using the stored API key or the default constant when none
     * is stored.
     */
    public void getLove(String itemid) {
        HeaderApiClient.create("https://v2.api.haodanku.com/").getSimilarItems(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultHdkApiKey), itemid).enqueue(new retrofit2.Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
            @Override
            public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                if (response.code() == 200) {
                    // Only a body code of 1 with non-empty data changes the list. Any other code
                    // calls the no-op onEmpty.
                    if (response.body().getCode() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            // Results are appended to the list the adapter already shows, and the
                            // adapter is notified so the rows below the header redraw.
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
            public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable throwable) {
                // A network failure shows a retry toast and leaves the list unchanged.
                onEmpty();
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }
}
