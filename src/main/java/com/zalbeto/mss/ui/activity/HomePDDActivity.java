/*
 * Fills the same home layout as HomeJDActivity for a second source: a one-image local banner, a
 * five-column grid of fixed topic entries, and tabbed HomeGoodsPDDFragment pages built from
 * ListUtils.getDefaultCategories(). onInitView binds the views, builds the tab lists, then calls
 * typeList and onData. typeList loads each page when it is selected and loads the first page after
 * 500 ms; onData sets the banner after 500 ms. Pull to refresh works only while the app bar is
 * fully expanded; it resets the banner and posts HomeEvent.REFRESH_PDD.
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
import com.pelrania.myutils.TaskScheduler;
import com.pelrania.myutils.Logger;
import com.dalmenex.network.ListUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.HomeEvent;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.adapter.ChildPDDAdapter;
import com.zalbeto.mss.ui.fragment.HomeGoodsPDDFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePDDActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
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
    private List<String> titles;
    /**
     * Index-aligned with titles and shared with BaseViewPagerAdapter, so typeList refills this
     * list in place.
     */
    private List<Fragment> fragments;
    private BaseViewPagerAdapter baseViewPagerAdapter;
    private ChildPDDAdapter childAdapter;
    private List<TopicBean> childBeans;

    @Override
    protected int getLayoutResource() {
        // Reuses the layout of HomeJDActivity, so both screens bind the same view ids in
        // initViews.
        return R.layout.activity_home_jd;
    }

    @Override
    protected void onInitView() {
        // Must come first, since all view fields used below are set in initViews.
        initViews();
        // Refresh is enabled only when the offset is 0, meaning the app bar is fully expanded.
        // While the bar is collapsed, a downward drag opens the bar instead.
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
        etSearch.setHint("粘贴拼多多商品关键字或标题");
        etSearch.setVisibility(View.VISIBLE);
        // Created before the adapter and before typeList, which clears and refills these exact
        // lists.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(baseViewPagerAdapter);
        xTabLayout.setupWithViewPager(viewPager);

        childBeans = new ArrayList<>();
        childBeans.add(new TopicBean("实时热卖", R.drawable.ic_gedabangdan));
        childBeans.add(new TopicBean("高佣榜单", R.drawable.ic_jingxuanhaohuo));
        childBeans.add(new TopicBean("精编商品", R.drawable.ic_pinpaiku));
        childBeans.add(new TopicBean("优质推荐", R.drawable.ic_9kuai9));
        childBeans.add(new TopicBean("限时精品", R.drawable.ic_jingdongpeisong));
        // Five columns for five entries put all the topics in a single row.
        GridLayoutManager mColumnLayoutManager = new GridLayoutManager(this, 5);
        mColumnLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerItem.setLayoutManager(mColumnLayoutManager);
        childAdapter = new ChildPDDAdapter(this, R.layout.item_goods_item, childBeans);
        recyclerItem.setAdapter(childAdapter);
        typeList(ListUtils.getDefaultCategories());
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
        swipeRefresh.setOnRefreshListener(this);
        ivBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the topic grid from taking focus when the screen resumes.
        recyclerItem.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.llSearch || id == R.id.etSearch) {
            intent = new Intent(HomePDDActivity.this, SearchV2Activity.class);
            intent.putExtra("index", 2);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Builds the banner from one local mipmap resource with no network call. The list therefore
     * always has size 1, and autoplay ends up off.
     */
    public void getBanner() {
        List<Integer> result = new ArrayList<>();
        result.add(R.mipmap.ic_pdd_w);
        if (result.size() > 0) {
            if (result.size() == 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            // The list holds Integer resource ids, which fillBannerItem casts back.
            banner.setData(result, null);
            banner.setAdapter(HomePDDActivity.this);
            banner.setDelegate(HomePDDActivity.this);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // Glide loads the resource id straight into the page view, which must be an ImageView.
        Glide.with(this)
                .load((Integer) model)
                .into((ImageView) itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // A banner tap only shows a centered toast and opens nothing.
        ToastUtils.showCenterText("暂未开放");
    }

    /**
     * Rebuilds the tabs from classes, with one title and one HomeGoodsPDDFragment per entry in the
     * same order. For example, four categories give four tabs and an offscreen limit of 4, which
     * keeps every created page alive.
     */
    public void typeList(List<ChildBean> classes) {
        titles.clear();
        fragments.clear();
        int size = classes.size();
        for (int i = 0; i < classes.size(); i++) {
            titles.add(classes.get(i).getName());
            fragments.add(HomeGoodsPDDFragment.newInstance(classes.get(i)));
        }
        baseViewPagerAdapter.notifyDataSetChanged();
        //ViewPager对于非当前页面预加载的页面数
        viewPager.setOffscreenPageLimit(size);
        // A page loads only when selected, through firstLoad on the fragment at the selected
        // index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("onPageSelected:" + position);
                ((HomeGoodsPDDFragment) fragments.get(position)).firstLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 appears without a selection change, so it is loaded here after 500 ms. The size
        // check avoids get(0) on an empty list.
        TaskScheduler.getInstance().runDelayed(500L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                if (fragments.size() > 0) {
                    ((HomeGoodsPDDFragment) fragments.get(0)).firstLoad();
                }
            }
        });
    }

    private void onData() {
        // The banner is set 500 ms later, both at start-up and on refresh.
        TaskScheduler.getInstance().runDelayed(500L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                getBanner();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Stops the spinner immediately instead of waiting for the reload.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        onData();
        // Posts REFRESH_PDD on the default EventBus so that HomeEvent subscribers can reload.
        EventBus.getDefault().post(new HomeEvent(HomeEvent.REFRESH_PDD));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1 closes this screen.
        if (requestCode == 1) {//商品搜索
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
