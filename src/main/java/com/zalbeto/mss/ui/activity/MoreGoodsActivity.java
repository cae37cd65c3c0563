/*
 * Builds a tabbed screen with one MoreGoodsFragment for each entry in the cached type list from
 * ListUtils, and titles each tab with the entry's name. onInitView finds the views, sets the
 * title, then calls initData, which needs both views already found. Each fragment loads through
 * firstLoad when its page is selected. Page 0 is loaded through a posted call.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrania.myutils.Logger;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.network.ListUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.fragment.MoreGoodsFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodsActivity extends BaseActivity{
    private XTabLayout xTabLayout;
    private ViewPager viewPager;

    private List<String> list;
    /**
     * Holds the same fragment instances that the adapter shows, so the page listener can reach the
     * current page by index.
     */
    private List<Fragment> fragments;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_more_goods;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("优选好货");
        initData();

    }

    public void initData() {

        list = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCachedTypeList().size(); i++) {
            list.add(((ChildBean) ListUtils.getCachedTypeList().get(i)).getName());
            // Each fragment is keyed by its entry's cid parsed as an int, so a cid of "12" gives
            // newInstance(12). A cid that is not numeric throws NumberFormatException, and
            // initData stops before the adapter is set.
            fragments.add(MoreGoodsFragment.newInstance(Integer.parseInt(((ChildBean) ListUtils.getCachedTypeList().get(i)).getCid())));

        }

        /**
         * 通过getSupportFragmentManager方法获取到FragmentManager，然后构建一个适配器BaseViewPagerAdapter并将该对象传递给构造方法，
         * 以及传递ViewPager选项卡对应的Fragment集合和标题文本集合。
         */
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all pages attached, so each firstLoad call reaches
        // a live fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        //初始化XTabLayout，关联ViewPager
        xTabLayout.setupWithViewPager(viewPager);
        //监听ViewPager滑动到某个条目的状态
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.e("onPageSelected:" + i);
                ((MoreGoodsFragment) fragments.get(i)).firstLoad();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The initial page gets no onPageSelected call, so tab 0 is loaded directly when it
        // exists, once the pager has made its pages.
        if (fragments.size() > 0)
            viewPager.post(() -> ((MoreGoodsFragment) fragments.get(0)).firstLoad());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The base class's initView runs before the lookups of the tab layout and pager.
        initView();
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
