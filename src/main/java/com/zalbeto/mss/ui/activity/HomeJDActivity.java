/*
 * Shows a goods home screen with three parts: a banner filled from a remote call, a five-column
 * grid of fixed topic entries, and tabbed HomeGoodsJDFragment pages, one per category from
 * ListUtils. onInitView binds the views, builds the tab lists, then calls typeList and onData,
 * which each schedule work 500 ms later. getBanner hands its result to BGABanner, which calls back
 * fillBannerItem and onBannerItemClick on this activity. Pull to refresh works only while the app
 * bar is fully expanded; it reloads the banner and posts a HomeEvent for the pages. Search opens
 * SearchV2Activity, and this screen closes when the search returns RESULT_OK.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.network.Constants;
import com.dalmenex.network.ListUtils;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.JingDongObjectBean;
import com.dalmenex.mvp.bean.JingDongResultBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.adapter.ChildJDAdapter;
import com.zalbeto.mss.ui.fragment.HomeGoodsJDFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeJDActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BGABanner.Adapter, BGABanner.Delegate {
    private LinearLayout llBar;
    private LinearLayout llSearch;
    private LinearLayout llTvSearch;
    private TextView tvSearch;
    private ImageView ivSearchClose;
    private TextView etSearch;
    private ImageView ivDelete;
    private TextView tvSearch2;
    private ImageView ivFilter;
    private AppBarLayout appbar_layout;
    private BGABanner banner;
    private RecyclerView recyclerItem;
    private XTabLayout xTabLayout;
    private ImageView ivMoreItem;
    private ViewPager viewPager;
    private ImageView ivBack;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressActivity progressActivity;
    /**
     * Tab titles and pages are kept index-aligned, so titles.get(i) labels fragments.get(i). Both
     * lists are the instances given to BaseViewPagerAdapter, so they are refilled in place and
     * never replaced.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private BaseViewPagerAdapter baseViewPagerAdapter;
    private ChildJDAdapter childAdapter;
    /**
     * Fixed topic entries for the grid; five entries fill exactly one row of the five-column
     * layout set up in onInitView.
     */
    private List<TopicBean> childBeans;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home_jd;
    }

    @Override
    protected void onInitView() {
        // Must run first, because every view field used below is assigned inside initViews.
        initViews();
        // An offset of 0 means the app bar is fully expanded, and a negative offset means it is
        // partly collapsed. Refresh is enabled only at 0, so dragging down while collapsed opens
        // the bar instead of starting a refresh.
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });
        llTvSearch.setVisibility(View.GONE);
        etSearch.setHint("粘贴京东商品关键字或标题");
        etSearch.setVisibility(View.VISIBLE);
        // The lists must exist before the adapter is built and before typeList, which clears and
        // refills these same instances.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(baseViewPagerAdapter);
        xTabLayout.setupWithViewPager(viewPager);

        childBeans = new ArrayList<>();
        childBeans.add(new TopicBean("各大榜单", R.drawable.ic_gedabangdan));
        childBeans.add(new TopicBean("精选好货", R.drawable.ic_jingxuanhaohuo));
        childBeans.add(new TopicBean("品牌库", R.drawable.ic_pinpaiku));
        childBeans.add(new TopicBean("9.9包邮", R.drawable.ic_9kuai9));
        childBeans.add(new TopicBean("京东配送", R.drawable.ic_jingdongpeisong));
        GridLayoutManager mColumnLayoutManager = new GridLayoutManager(this, 5);
        mColumnLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerItem.setLayoutManager(mColumnLayoutManager);
        childAdapter = new ChildJDAdapter(this, R.layout.item_goods_item, childBeans);
        recyclerItem.setAdapter(childAdapter);
        // Tabs come from a local category list. onData then schedules the banner request.
        typeList(ListUtils.getAlternateCategories());
        onData();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        ivSearchClose = (ImageView) findViewById(R.id.ivSearchClose);
        llTvSearch = (LinearLayout) findViewById(R.id.llTvSearch);
        etSearch = (TextView) findViewById(R.id.etSearch);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        tvSearch2 = (TextView) findViewById(R.id.tvSearch2);
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        llBar = (LinearLayout) findViewById(R.id.llBar);
        banner = (BGABanner) findViewById(R.id.banner);
        recyclerItem = (RecyclerView) findViewById(R.id.recyclerItem);
        xTabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        ivMoreItem = (ImageView) findViewById(R.id.ivMoreItem);
        appbar_layout = (AppBarLayout) findViewById(R.id.appbar_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        progressActivity = (ProgressActivity) findViewById(R.id.progressActivity);
        ivMoreItem.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        tvSearch2.setVisibility(View.VISIBLE);
        // All three click targets go to onClick, which tells them apart by view id.
        swipeRefresh.setOnRefreshListener(this);
        ivBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the topic grid from taking focus when the screen comes back to the front.
        recyclerItem.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.llSearch || id == R.id.etSearch) {
            intent = new Intent(HomeJDActivity.this, SearchV2Activity.class);
            intent.putExtra("index", 1);
            startActivityForResult(intent, 1);
        }
    }

    public void getBanner() {
        // The app id and key are read from PreferenceStore and fall back to the Constants defaults
        // when nothing is stored. The request runs asynchronously through Retrofit's enqueue.
        HeaderApiClient.getApi("https://japi.jingtuitui.com/")
                .getBanners(PreferenceStore.getInstance().getString(Constants.jttAppId, Constants.appIdNumber),
                        PreferenceStore.getInstance().getString(Constants.jttAppKey, Constants.appSecret))
                .enqueue(new Callback<JingDongObjectBean<List<JingDongResultBean>>>() {
                    @Override
                    public void onResponse(Call<JingDongObjectBean<List<JingDongResultBean>>> call, Response<JingDongObjectBean<List<JingDongResultBean>>> response) {
                        // The banner is set only when the HTTP status is 200, getReturnX() is 0
                        // and the result list is not empty. In any other case the banner keeps
                        // what it showed before.
                        if (response.code() == 200) {
                            if (response.body().getReturnX() == 0) {
                                if (response.body().getResult().size() > 0) {
                                    // A single item is shown without autoplay. For example, a
                                    // result of size 1 turns autoplay off and a result of size 3
                                    // turns it on.
                                    if(response.body().getResult().size() == 1){
                                        banner.setAutoPlayAble(false);
                                    }else{
                                        banner.setAutoPlayAble(true);
                                    }
                                    banner.setData(response.body().getResult(), null);
                                    // Registering this activity as adapter and delegate makes
                                    // BGABanner call fillBannerItem for each page and
                                    // onBannerItemClick on taps.
                                    banner.setAdapter(HomeJDActivity.this);
                                    banner.setDelegate(HomeJDActivity.this);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JingDongObjectBean<List<JingDongResultBean>>> call, Throwable t) {

                    }
                });
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // model is one element of the list passed to setData in getBanner, so it is a
        // JingDongResultBean. Each banner page view must be an ImageView for the cast to hold.
        Glide.with(this)
                .load(((JingDongResultBean) model).getBanner_img())
                .into((ImageView) itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // Opens ShopDetailsJDActivity with the tapped item's goods info, through the BaseActivity
        // helper.
        intent2Activity(ShopDetailsJDActivity.class, ((JingDongResultBean) model).getGoods_info());
    }

    /**
     * Rebuilds the tabs from classes, adding one title and one HomeGoodsJDFragment per entry in
     * the same order. For example, three categories give three tabs and an offscreen limit of 3,
     * so every page stays alive once it has been created.
     */
    public void typeList(List<ChildBean> classes) {
        titles.clear();
        fragments.clear();
        int size = classes.size();
        for (int i = 0; i < classes.size(); i++) {
            titles.add(classes.get(i).getName());
            fragments.add(HomeGoodsJDFragment.newInstance(classes.get(i)));
        }
        baseViewPagerAdapter.notifyDataSetChanged();
        //ViewPager对于非当前页面预加载的页面数
        viewPager.setOffscreenPageLimit(size);
        // A page loads its data only when selected, by calling firstLoad on the fragment at that
        // index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("onPageSelected:" + position);
                ((HomeGoodsJDFragment) fragments.get(position)).firstLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is shown at start without a selection change, so it is loaded here after 500 ms.
        // The size check skips this when classes is empty.
        TaskScheduler.getInstance().runDelayed(500L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                if (fragments.size() > 0) {
                    ((HomeGoodsJDFragment) fragments.get(0)).firstLoad();
                }
            }
        });
    }

    private void onData() {
        // Delays the banner request by 500 ms through TaskScheduler. Start-up and refresh both
        // take this path.
        TaskScheduler.getInstance().runDelayed(500L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                getBanner();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when the reload finishes, so the new banner
        // arrives after the spinner is gone.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        onData();
        // Posts REFRESH_JD on the default EventBus so that HomeEvent subscribers can reload their
        // own data.
        EventBus.getDefault().post(new HomeEvent(HomeEvent.REFRESH_JD));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful search, meaning RESULT_OK for request code 1, closes this screen. Any other
        // result leaves it open.
        if (requestCode == 1) {//商品搜索
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
