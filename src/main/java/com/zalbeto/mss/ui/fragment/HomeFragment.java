/*
 * Builds the home screen: a banner, a two-row topic grid, two short goods lists, a bulletin and a
 * tab pager of per-category goods pages, with pull-to-refresh above them. onInitView fills every
 * list with starter entries, looks up the views and attaches the adapters, then calls onData().
 * After a 500 ms delay, onData() starts the index load through the presenter and three goods API
 * calls. Each callback replaces its own section's list contents in place and notifies that
 * section's adapter. The app bar offset listener and the topic grid's scroll listener share isTop
 * to decide when a pull may start a refresh. Banner clicks branch by type to a web page or a
 * shopping-app opener, and the scan icon passes a permission check before opening a QR scanner
 * whose result starts a search.
 */
package com.zalbeto.mss.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c.b;
import com.example.captain_miao.grantap.c_2;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.contract.IndexContract;
import com.dalmenex.mvp.presenter.IndexPresenter;
import com.dalmenex.mvp.bean.BannerBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.HDKGeneralClassifyBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.mvp.bean.IndexDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.kepler.jd.a.e;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.event.MainEventFragment;
import com.zalbeto.mss.event.UserEvent;
import com.zalbeto.mss.ui.activity.AuthorizationActivity;
import com.zalbeto.mss.ui.activity.FlashSaleListActivity;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.JiuKuaiJiuGoodsActivity;
import com.zalbeto.mss.ui.activity.MoreGoodsActivity;
import com.zalbeto.mss.ui.activity.SearchActivity;
import com.zalbeto.mss.ui.activity.TikTokActivity;
import com.zalbeto.mss.ui.activity.WebActivity;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.adapter.ChildAdapter;
import com.zalbeto.mss.ui.adapter.GoodsHDK2Adapter;
import com.zalbeto.mss.ui.adapter.HomeNotifyAdapter;
import com.zalbeto.mss.ui.adapter.VideoGoodsHDKBkbmAdapter;
import com.zalbeto.mss.util.stutas_bar.Utils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.bakumon.library.view.BulletinView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the refresh listener, the banner's item filler and click delegate, an a_2
 * (permissionGranted and permissionDenied below are its overrides) and the index view that
 * IndexPresenter reports to.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BGABanner.Adapter, BGABanner.Delegate, a_2, IndexContract.IndexView {

    private ImageView iv_gif_free;
    private ImageView ivSYS;
    private ImageView ivMsg;

    private TextView tvSearch;
    private BGABanner banner;
    private RecyclerView recyclerItem;
    private BulletinView bulletinView;
    private RecyclerView recyclerYX;
    private RecyclerView recyclerJRSP;
    private XTabLayout xTabLayout;
    private ImageView ivMoreItem;
    private SwipeRefreshLayout swipeRefresh;
    private AppBarLayout appbar_layout;
    private ViewPager viewPager;
    private ProgressActivity progressActivity;

    /**
     * Adapter built from goodsYX; getYXHH refills that same list object and then notifies this
     * adapter.
     */
    private GoodsHDK2Adapter adapter;
    /**
     * Holds at most three items once getYXHH has answered.
     */
    private List<HaoDanKuDataBean> goodsYX;

    private VideoGoodsHDKBkbmAdapter adapter3;
    /**
     * Holds at most five items once getJRSP has answered; a video click saves the whole list as
     * JSON before opening the player.
     */
    private List<HaoDanKuDataBean> goodsJRSP;

    private List<TopicBean> childBeans;
    private ChildAdapter childAdapter;
    private List<BannerBean> bannerBeans;

    private BaseViewPagerAdapter baseViewPagerAdapter;

    private List<String> titles;
    private List<Fragment> fragments;
    private LinearLayout llBar;
    private IndexPresenter presenter;
    /**
     * Starts false and becomes true after the first category list is handled or when any refresh
     * starts; once it is true, typeList no longer rebuilds the tabs.
     */
    private boolean isRefresh;
    /**
     * Time in milliseconds of the last accepted video click; -1 means none has been accepted yet,
     * so the first click always passes.
     */
    private long itemClickTime = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }


    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment; the open-status callback below uses it.
     */
    Handler mHandler = new Handler();

    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Holds whatever toJD's call returns; the status callback sets it back to null on any code
     * other than 1.
     */
    com.kepler.jd.sdk.bean.a_2 mKelperTask;

    //状态返回处理
    e mOpenAppAction =
            new e() {

                // Codes 3 and 4 show the url so it can be opened by hand, 2 shows a protocol
                // error, and -1100 shows a network message with the code and url; 0, 1 and any
                // other code show nothing.
                @Override
                public void onStatus(final int code, final String url) {
                    // Posting moves the field write and the toasts onto mHandler's thread,
                    // whichever thread calls onStatus.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 非1是失败
                            if (code != 1) {
                                mKelperTask = null;
                            }

                            if (code == 3) {
                                ToastUtils.showCenterText("您未安装京东app，" + "你可以手动打开以下链接地址：" + url + " ,code=" + code);
                            } else if (code == 4) {
                                ToastUtils.showCenterText("url不在白名单，" + "你可以手动打开以下链接地址：" + url + " ,code=" + code);
                            } else if (code == 2) {
                                ToastUtils.showCenterText("呼起协议异常 ," + "code=" + code);
                            } else if (code != 0) {
                                // 根据错误码做具体的处理工作
                                if (code == -1100) {
                                    // 网络问题，请检查网络连接 -1100
                                    ToastUtils.showCenterText(com.jd.a.a.a_2.a().c("kepler_check_net") + " ,code=" + code + " ,url=" + url);
                                }
                            }
                        }
                    });
                }
            };

    @Override
    protected void onInitView() {
        // The presenter receives this fragment as its view, so its results come back through
        // onData(IndexDataBean) and onError.
        presenter = new IndexPresenter(getContext(), this);
        notch();

        // Every view field is null until this call, so it must come before any code below that
        // touches them.
        initViews(mRootView);
        // The status bar style is applied only on API 23 (M) and above; onHiddenChanged repeats
        // the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utils.setStatusBar(getActivity(), false, false);
        }

        // 有券好货
        goodsYX = new ArrayList<>();
        // Three entries made with the boolean constructor keep the section filled until getYXHH
        // replaces the list contents.
        goodsYX.add(new HaoDanKuDataBean(true));
        goodsYX.add(new HaoDanKuDataBean(true));
        goodsYX.add(new HaoDanKuDataBean(true));

        // Three starter entries, replaced by at most five real items in getJRSP.
        goodsJRSP = new ArrayList<>();
        goodsJRSP.add(new HaoDanKuDataBean(true));
        goodsJRSP.add(new HaoDanKuDataBean(true));
        goodsJRSP.add(new HaoDanKuDataBean(true));

        // Item
        childBeans = new ArrayList<>();
        // Ten starter entries fill the two-row horizontal grid (five columns) until
        // onData(IndexDataBean) swaps in the real topics.
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));
        childBeans.add(new TopicBean("", ""));

        // banner
        bannerBeans = new ArrayList<>();
        // One entry gives the banner a page before data arrives; autoplay stays off for it below.
        bannerBeans.add(new BannerBean());


        // Needs recyclerItem and the indicator views from mRootView, so it runs after initViews.
        initTypeRecyclerView();

        // A span count of 2 with HORIZONTAL orientation lays the topics out as two rows that
        // scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerItem.setLayoutManager(gridLayoutManager);
        childAdapter = new ChildAdapter(getActivity(), R.layout.item_goods_item_v2, childBeans);
        recyclerItem.setAdapter(childAdapter);

        recyclerYX.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GoodsHDK2Adapter(getContext(), goodsYX, R.layout.item_shop_home_horizontal);
        recyclerYX.setAdapter(adapter);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerJRSP.setLayoutManager(linearLayoutManager);
        adapter3 = new VideoGoodsHDKBkbmAdapter(getContext(), goodsJRSP, R.layout.item_shop_vertical_bkbm);
        recyclerJRSP.setAdapter(adapter3);
        // Drops clicks that come within one second of the last accepted one: if a click is
        // accepted at 5000 ms, a click at 5800 is ignored because 6000 >= 5800, and a click at
        // 6001 passes.
        adapter3.setListener((position, data) -> {
            if (itemClickTime > 0)
                if (itemClickTime + 1000 >= System.currentTimeMillis())
                    return;
            itemClickTime = System.currentTimeMillis();
            // The current list is saved under "video_list" before TikTokActivity opens with the
            // tapped position, that item, PAGE and category "0".
            PreferenceStore.getInstance().put("video_list", gson.toJson(goodsJRSP));
            Intent intent = new Intent(getContext(), TikTokActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("bean", goodsJRSP.get(position));
            intent.putExtra("page", PAGE);
            intent.putExtra("cid", "0");
            startActivity(intent);
        });


        // Both lists start empty; typeList fills them and notifies the pager adapter built on them
        // below.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // An offset of 0 means the bar is fully expanded and a negative value means it is
        // collapsing. Pull-to-refresh is enabled only at 0, and isTop records the same state for
        // the grid's scroll listener.
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    isTop = true;
                    swipeRefresh.setEnabled(true);
                } else {
                    isTop = false;
                    swipeRefresh.setEnabled(false);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(this);

        // Until data arrives, the banner shows its one entry at a fixed 160 dp height without
        // autoplay; onData(IndexDataBean) resizes it from the real image size.
        banner.setAutoPlayAble(false);
        banner.setData(bannerBeans, null);
        banner.setAdapter(this);
        banner.setDelegate(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = DimenUtils.dp2px(getContext(), 160.0F);
        banner.setLayoutParams(layoutParams);


        //设置当前Fragment中嵌套fragment需要使用getChildFragmentManager
        baseViewPagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(baseViewPagerAdapter);
        // The tabs take their titles from the pager adapter, so they change when typeList notifies
        // it.
        xTabLayout.setupWithViewPager(viewPager);

        // The first load, which runs 500 ms later through the private onData().
        onData();
    }

    @Override
    public void onData(IndexDataBean data) {
        // A null result shows the empty state and leaves every section as it was.
        if (data == null) {
            progressActivity.showEmpty(ContextCompat.getDrawable(getActivity(), R.mipmap.bg_biaoqing), Constants.noDataMessage, Constants.tryOtherConditionsMessage);
            return;
        }
        progressActivity.showContent();
        // Topics and banners are replaced only when the new list is non-empty; otherwise the
        // starter entries stay in place.
        if (data.getTopic() != null && data.getTopic().size() > 0) {
            childBeans.clear();
            childBeans.addAll(data.getTopic());
            childAdapter.notifyDataSetChanged();
        }

        if (data.getBanner() != null && data.getBanner().size() > 0) {
            // Autoplay is enabled only when there is more than one banner.
            if (data.getBanner().size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            bannerBeans.clear();
            bannerBeans.addAll(data.getBanner());
            // Data, adapter and delegate are set again after the contents change.
            banner.setData(bannerBeans, null);
            banner.setAdapter(this);
            banner.setDelegate(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            int screenWidth = DimenUtils.getScreenWidth(getContext());
            int screenWidthByPixel;
            // The height scales the first banner's height by the ratio of screen width to image
            // width, so both branches come to height * screen / width. Example: a 1080 px screen
            // and a 750x300 image give a factor of 1.44 and a height of 432 px; a 720 px screen
            // gives a divisor of about 1.042 and 288 px. That one size is used for every banner
            // page.
            if (screenWidth > data.getBanner().get(0).getWidth()) {
                //放大倍数
                float mm = (float) screenWidth / (float) data.getBanner().get(0).getWidth();
                //压缩至在屏幕上的高度
                screenWidthByPixel = (int) ((float) data.getBanner().get(0).getHeight() * mm);
            } else {
                //缩小倍数
                float mm = (float) data.getBanner().get(0).getWidth() / (float) screenWidth;
                //压缩至在屏幕上的高度
                screenWidthByPixel = (int) ((float) data.getBanner().get(0).getHeight() / mm);
            }
            Logger.e("screenWidthByPixel:" + screenWidth);
            Logger.e("bean.getBanner().get(0).getHeight():" + screenWidthByPixel);
            layoutParams.height = screenWidthByPixel;
            banner.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onData(List<ChildBean> data) {

    }

    @Override
    public void onError() {
        // Retry runs onRefresh, which sets isRefresh, so a retry never builds the category tabs.
        progressActivity.showError(ContextCompat.getDrawable(getActivity(), R.mipmap.bg_biaoqing), Constants.networkErrorMessage, Constants.checkNetworkRetryMessage, Constants.retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onFailure(int code) {

    }

    /**
     * Looks up every view field and attaches the click handlers. ivMoreItem and tvMoreGoods2 do
     * not navigate here; they post MainEventFragment with 1 and 2 for some other subscriber to
     * handle.
     */
    private void initViews(View mRootView) {
        iv_gif_free = (ImageView) mRootView.findViewById(R.id.iv_gif_free);
        ivSYS = (ImageView) mRootView.findViewById(R.id.ivSYS);
        tvSearch = (TextView) mRootView.findViewById(R.id.tvSearch);
        ivMsg = (ImageView) mRootView.findViewById(R.id.ivMsg);
        llBar = mRootView.findViewById(R.id.llBar);
        banner = (BGABanner) mRootView.findViewById(R.id.banner);
        recyclerItem = (RecyclerView) mRootView.findViewById(R.id.recyclerItem);
        bulletinView = (BulletinView) mRootView.findViewById(R.id.bulletinView);
        recyclerYX = (RecyclerView) mRootView.findViewById(R.id.recyclerYX);
        recyclerJRSP = (RecyclerView) mRootView.findViewById(R.id.recyclerJRSP);
        xTabLayout = (XTabLayout) mRootView.findViewById(R.id.xTabLayout);
        ivMoreItem = (ImageView) mRootView.findViewById(R.id.ivMoreItem);
        appbar_layout = (AppBarLayout) mRootView.findViewById(R.id.appbar_layout);
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        swipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
        progressActivity = (ProgressActivity) mRootView.findViewById(R.id.progressActivity);

        ivMoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MainEventFragment(1));
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(SearchActivity.class);
            }
        });

        // The bulletin texts are fixed here and not loaded from the network.
        List<String> strings = new ArrayList<>();
        strings.add("欢迎来到喵喵笔记，复制淘宝1");
        strings.add("欢迎来到喵喵笔记，复制淘宝2");
        strings.add("欢迎来到喵喵笔记，复制淘宝3");
        bulletinView.setAdapter(new HomeNotifyAdapter(getContext(), strings));

        mRootView.findViewById(R.id.tvMoreGoods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(MoreGoodsActivity.class);
            }
        });

        mRootView.findViewById(R.id.tvMoreGoods2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MainEventFragment(2));
            }
        });


        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_SERVICE);
            }
        });

        ivSYS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestPermissionAlertWindow();
            }
        });

        // Glide loads the animated drawable into iv_gif_free with its automatic disk cache
        // strategy.
        Glide.with(getActivity()).load(R.drawable.gif_free).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv_gif_free);
        iv_gif_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" extra picks the FRAGMENT_free page inside FragmentActivity.
                activity.startActivity(new Intent(activity, FragmentActivity.class).putExtra("type", FragmentActivity.FRAGMENT_free));
            }
        });

        mRootView.findViewById(R.id.iv_home_huodong_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, JiuKuaiJiuGoodsActivity.class));
            }
        });

        mRootView.findViewById(R.id.iv_home_huodong_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebActivity with a TopicBean that carries the title and
                // Constants.articleUrl3.
                intent2Activity(WebActivity.class, new TopicBean("新手指引", Constants.articleUrl3));
            }
        });

        mRootView.findViewById(R.id.iv_home_huodong_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FlashSaleListActivity.class));
            }
        });

        mRootView.findViewById(R.id.iv_home_huodong_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_INVITATION);
            }
        });
    }

    @Override
    public void onRefresh() {
        // isRefresh is set before the reload, so this reload's category response is only cached
        // and the tabs stay as they are.
        isRefresh = true;
        // The spinner stops at once rather than when the data arrives.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        onData();
        // HomeEvent.REFRESH is posted for subscribers such as the category pages.
        EventBus.getDefault().post(new HomeEvent(HomeEvent.REFRESH));
    }

    private void onData() {
        // All four requests start together after 500 ms and finish in any order; each one updates
        // only its own section.
        TaskScheduler.getInstance().runDelayed(500L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                presenter.loadIndexData();
                getYXHH();
                getJRSP();
                getTypeList();
            }
        });

    }


    @Override
    public void fillBannerItem(BGABanner banner, View view, @Nullable Object model, int position) {
        Glide.with(this)
                .load(((BannerBean) model).getImg())
                .error(R.drawable.default_error)
                .into((ImageView) view);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        BannerBean bannerBean = (BannerBean) model;
        // Type 0 opens a web page titled with the banner name; types 1, 2 and 3 pass the url to
        // toTaobao, toJD and toPDD; any other type does nothing.
        if (bannerBean.getType() == 0) {
            intent2Activity(WebActivity.class, new TopicBean(bannerBean.getName(), bannerBean.getUrl()));
        } else if (bannerBean.getType() == 1) {
            //淘宝
            toTaobao(bannerBean.getUrl());
        } else if (bannerBean.getType() == 2) {
            //京东
            toJD(bannerBean.getUrl());
        } else if (bannerBean.getType() == 3) {
            //拼多多
            toPDD(bannerBean.getUrl());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the status bar style set in onInitView is
        // applied again on API 23 and above.
        if (!hidden)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Utils.setStatusBar(getActivity(), false, false);
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("homefragmetn onresume");
        // Both lists lose focusability on every resume, not only the first.
        recyclerYX.setFocusable(false);
        recyclerItem.setFocusable(false);
    }


    @Subscribe
    public void onUserEvent2(UserEvent event) {
        // shuaxin reloads as a pull would. toTop scrolls recyclerYX to its first item, resets the
        // app bar offset, expands the bar with animation, then posts HomeEvent.toTop.
        if (UserEvent.shuaxin == event.getIndex()) {
            onRefresh();
        } else if (UserEvent.toTop == event.getIndex()) {
            recyclerYX.scrollToPosition(0);
            CoordinatorLayout.Behavior behavior =
                    ((CoordinatorLayout.LayoutParams) appbar_layout.getLayoutParams())
                            .getBehavior();
            // The bar changes only when its behavior is an AppBarLayout.Behavior and its offset is
            // not already 0.
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                    appbar_layout.setExpanded(true, true);
                }
            }
            EventBus.getDefault().post(new HomeEvent(HomeEvent.toTop));
            Logger.e("toTop");
        }
    }


    /**
     * 显示设置需要请求的权限
     */
    public void showRequestPermissionAlertWindow() {
        // All three permissions are checked and requested together.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When b.a returns true for them, the scanner opens at once; otherwise the c_2 chain gets
        // the same permissions and this fragment, and the a_2 overrides below lead to the scanner
        // or to the settings prompt.
        if (b.a((Context) getActivity(), perms)) {
            toCamera();
        } else {
            c_2.a(getActivity()).a(perms).a(this).a();
        }

    }

    @Override
    public void permissionGranted() {
        toCamera();
    }

    @Override
    public void permissionDenied() {
        // A denial shows a dialog whose positive button opens this app's system details page.
        openSettingActivity(getActivity(), "是否允许获取手机信息Imei，点击“设置”-“权限管理”打开所需权限");
    }


    private void openSettingActivity(final Activity activity, String message) {

        showMessageOKCancel(activity, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //强制跳转权限
                        Intent localIntent = new Intent();
                        // APPLICATION_DETAILS_SETTINGS with a package: URI for this app opens its
                        // system info screen, where permissions can be changed.
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(localIntent);
                    }
                });
    }

    private void showMessageOKCancel(final Activity activity, String message, DialogInterface.OnClickListener onClickListener) {

        // The negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null).create().show();
    }

    /**
     * 启动扫描界面
     */
    public void toCamera() {
        // Request code 2 must match the check in onActivityResult, which reads the "codedContent"
        // extra from the scanner's result.
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.c(true);
        config.d(true);
        config.b(true);
        config.c(R.color.base_ffe9ea);
        config.a(R.color.base_ffe9ea);
        config.b(R.color.base_dddddd);
        config.a(false);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 扫描二维码/条码回传
        if (2 == requestCode) {
            // Only RESULT_OK with non-null data is handled; a cancelled scan or missing data is
            // ignored without a message.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    // Empty or null content shows a toast; otherwise SearchActivity opens with
                    // type 1 and the scanned text as its title.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showCenterText("扫描的内容为空");
                        return;
                    }
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", content);
                    startActivity(intent);
                }
            }
        }
    }


    public void getYXHH() {
        // The API key comes from preferences and falls back to hdkDefaultKey when none is stored.
        HeaderApiClient.getApi("https://v2.api.haodanku.com/")
                .getSalesList(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.hdkDefaultKey), 1, 1, 1, 10, 1)
                .enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                    @Override
                    public void onResponse
                            (Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                        // The content state is shown on any response, even a non-200 one, before
                        // the body is checked.
                        if (progressActivity != null)
                            progressActivity.showContent();
                        if (response.code() != 200 || response.body() == null)
                            return;
                        goodsYX.clear();
                        // Only the first three items are kept, and fewer are used as they come: 10
                        // returned items give 3, and 2 give 2.
                        if (response.body().getData().size() >= 3) {
                            goodsYX.add(response.body().getData().get(0));
                            goodsYX.add(response.body().getData().get(1));
                            goodsYX.add(response.body().getData().get(2));
                        } else {
                            goodsYX.addAll(response.body().getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                        // Once the fragment is detached, getActivity is null and getString would
                        // throw IllegalStateException, so the toast is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });
    }

    public void getJRSP() {
        HeaderApiClient.getApi("https://v2.api.haodanku.com/")
                .getTrillData(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.hdkDefaultKey), PAGE, SIZE, "0")
                .enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                    @Override
                    public void onResponse
                            (Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                        if (progressActivity != null)
                            progressActivity.showContent();
                        if (response.code() != 200 || response.body() == null)
                            return;
                        goodsJRSP.clear();
                        // Only the first five items are kept: 20 returned items give 5, and 3 give
                        // 3.
                        if (response.body().getData().size() >= 5) {
                            goodsJRSP.add(response.body().getData().get(0));
                            goodsJRSP.add(response.body().getData().get(1));
                            goodsJRSP.add(response.body().getData().get(2));
                            goodsJRSP.add(response.body().getData().get(3));
                            goodsJRSP.add(response.body().getData().get(4));
                        } else {
                            goodsJRSP.addAll(response.body().getData());
                        }
                        adapter3.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });
    }

    public void getTypeList() {
        HeaderApiClient.getApi("https://v2.api.haodanku.com/")
                .getSuperClassify(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.hdkDefaultKey))
                .enqueue(new Callback<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>>() {
                    @Override
                    public void onResponse(Call<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>> call, Response<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>> response) {
                        // When the general classify list is missing, nothing is cached and the
                        // tabs are left alone.
                        if (response.code() != 200 || response.body() == null || response.body().getGeneral_classify() == null)
                            return;
                        List<ChildBean> typeBeans = new ArrayList<>();
                        String nowCid = "";
                        // 相邻重复的cid只保留第一个
                        for (HDKGeneralClassifyBean hdkGeneralClassifyBean : response.body().getGeneral_classify()) {
                            if (nowCid.equals("" + hdkGeneralClassifyBean.getCid()))
                                continue;
                            ChildBean mm = new ChildBean();
                            nowCid = "" + hdkGeneralClassifyBean.getCid();
                            mm.setCid(nowCid);
                            mm.setName(hdkGeneralClassifyBean.getMain_name());
                            typeBeans.add(mm);
                        }

                        // The list is cached as JSON under "type_list" on every response, even
                        // when typeList then skips rebuilding the tabs.
                        PreferenceStore.getInstance().put("type_list", gson.toJson(typeBeans));
                        typeList(typeBeans);
                    }

                    @Override
                    public void onFailure(Call<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
                    }
                });
    }

    public void typeList(List<ChildBean> typeBeans) {
        // The tabs are built only while isRefresh is false; the flag is set to true afterwards in
        // any case, so later calls only reach that last line.
        if (!isRefresh) {
            titles.clear();
            fragments.clear();

            int typeSize = typeBeans.size();
            for (int i = 0; i < typeSize; i++) {
                titles.add(typeBeans.get(i).getName());
                fragments.add(HomeGoodsHDKFragment.newInstance(typeBeans.get(i)));
            }


            baseViewPagerAdapter.notifyDataSetChanged();
            // An offscreen limit equal to the tab count keeps every category page alive once it
            // has been created.
            viewPager.setOffscreenPageLimit(typeSize);

            // The listener is added only inside this branch, so it is registered at most once per
            // fragment.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Selecting a page calls firstLoad on it; the cast holds because every entry
                    // is created above with HomeGoodsHDKFragment.newInstance.
                    Logger.e("onPageSelected:" + position);
                    ((HomeGoodsHDKFragment) fragments.get(position)).firstLoad();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // ViewPager does not call onPageSelected for its first page, so page 0 is started here
            // directly.
            if (fragments.size() > 0) {
                ((HomeGoodsHDKFragment) fragments.get(0)).firstLoad();
            }
        }
        isRefresh = true;
    }

    /**
     * Shared by the app bar offset listener and the topic grid's scroll listener; it starts true,
     * matching an expanded bar.
     */
    boolean isTop = true;

    public void toTaobao(String taoke) {
        // Ad zone, pid, sub-pid and app key are read from preferences, each defaulting to an empty
        // string.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setAdzoneid(PreferenceStore.getInstance().getString(Constants.aliAdzoneId, ""));
        alibcTaokeParams.setPid(PreferenceStore.getInstance().getString(Constants.aliPid, ""));
        alibcTaokeParams.setSubPid(PreferenceStore.getInstance().getString(Constants.aliSubPid, ""));
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceStore.getInstance().getString(Constants.aliAppKey, ""));
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto);
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        alibcShowParams.setBackUrl("alisdk://");

        HashMap<String, String> exParams = new HashMap<>();


        // Opens the url with new web clients and an empty exParams map; the callback only logs a
        // success and ignores a failure.
        AlibcTrade.openByUrl(activity, "", taoke, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                //打开成功
                Logger.e("aa:" + tradeResult.resultType);
                Logger.e("aa:" + tradeResult.payResult);

            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    private void toJD(String url) {
        // Each call replaces mKelperTask with the new return value, and every call uses the same
        // attach parameter object.
        mKelperTask = com.kepler.jd.b.a_2.a().a(getActivity(), url, mKeplerAttachParameter, mOpenAppAction);
    }

    private void toPDD(String url) {
        // The url is appended to a fixed app scheme prefix; when no installed activity handles the
        // link, startActivity throws ActivityNotFoundException and a toast is shown instead.
        String deepLink = "pinduoduo://com.xunmeng.pinduoduo/" + url;

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showCenterText("未安装拼多多APP");
        }
    }


    /**
     * A logged-out user sees the login screen; a logged-in user is logged out first. In both cases
     * success leads to shouquan, and failures are ignored.
     */
    public void taoBaoLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (!alibcLogin.isLogin()) {
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    shouquan();
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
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

    public void shouquan() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // A successful login opens AuthorizationActivity. A failure logs the code and message,
        // then the host activity starts it for result with request code 1, so that result goes to
        // the activity's onActivityResult and not to this fragment's code-2 branch.
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int resultCode, String msg, String openId) {
                activity.startActivity(new Intent(activity, AuthorizationActivity.class));
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.e("授权失败" + code);
                Logger.e("授权失败" + msg);
                activity.startActivityForResult(new Intent(activity, AuthorizationActivity.class), 1);
            }
        });
    }


    private void openTaobaoByRelation() {
        HeaderApiClient.getApi(ApiManager.getBaseUrl())
                .getElemeTopic("" + UserSession.getInstance().getUser().getRelation_id())
                .enqueue(new Callback<BaseObject<TopicBean>>() {
                    @Override
                    public void onResponse(Call<BaseObject<TopicBean>> call, Response<BaseObject<TopicBean>> response) {
                        if (response.code() != 200 || response.body() == null)
                            return;

                        toTaobao(response.body().getData().getUrl());
                    }

                    @Override
                    public void onFailure(Call<BaseObject<TopicBean>> call, Throwable t) {

                    }
                });
    }


    /**
     * Moves the indicator line under the topic grid in step with its horizontal scroll and
     * switches pull-to-refresh on or off from the scroll state.
     */
    private void initTypeRecyclerView() {
        View mIndicatorLayout = mRootView.findViewById(R.id.parent_layout);
        View mIndicatorView = mRootView.findViewById(R.id.main_line);
        recyclerItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the last scroll state, so onScrolled moves the indicator only while the
            // grid is not idle.
            int state;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.e("newState " + newState);
                state = newState;
                // 0 is SCROLL_STATE_IDLE: when idle, refresh comes back only if isTop is set;
                // while dragging or settling, refresh stays off, so a sideways swipe cannot start
                // a pull.
                if (newState == 0) {
                    if (isTop)
                        swipeRefresh.setEnabled(true);
                    else
                        swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll callback while the bar is at the top turns refresh off; the next idle
                // state turns it back on.
                if (isTop)
                    swipeRefresh.setEnabled(false);
                if (state != 0) {
                    int extent = recyclerView.computeHorizontalScrollExtent();//画面上看见的显示范围
                    int range = recyclerView.computeHorizontalScrollRange();
                    int offset = recyclerView.computeHorizontalScrollOffset();

                    // The indicator moves by the scrolled fraction times its free track. Example:
                    // range 2000, extent 1000 and offset 500 give 0.5; a 100 px layout and a 30 px
                    // line give a 35 px shift.
                    float scale = (float) offset / (range - extent);//定位条比例
                    float finalPosition = scale * (mIndicatorLayout.getWidth() - mIndicatorView.getWidth());//定位条应该移动到的地方
                    mIndicatorView.setTranslationX(finalPosition);
                }
            }
        });
    }
}
