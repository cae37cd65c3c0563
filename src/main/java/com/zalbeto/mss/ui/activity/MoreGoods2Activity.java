/*
 * Builds a tabbed screen with one MoreGoods2Fragment for each entry in the cached type list from
 * ListUtils, and titles each tab with that entry's name. onInitView finds the views first, then
 * sets the title, then runs initData, which needs xTabLayout and viewPager to be set already. A
 * fragment loads its content through firstLoad. Page 0 is loaded directly when the list is not
 * empty, and every other page is loaded when the pager selects it.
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
import com.zalbeto.mss.ui.fragment.MoreGoods2Fragment;

import java.util.ArrayList;
import java.util.List;

public class MoreGoods2Activity extends BaseActivity {
    private XTabLayout xTabLayout;
    private ViewPager viewPager;

    /**
     * Tab titles, kept index-aligned with fragments so tab i shows page i.
     */
    private List<String> list;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_more_goods;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("今日好货");
        initData();
    }

    public void initData() {

        list = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCachedTypeList().size(); i++) {
            list.add(((ChildBean) ListUtils.getCachedTypeList().get(i)).getName());
            // The fragment gets the 1-based position i+1, not a field of the entry, so the third
            // entry's fragment gets 3.
            fragments.add(MoreGoods2Fragment.newInstance(i+1));
        }

        /**
         * 通过getSupportFragmentManager方法获取到FragmentManager，然后构建一个适配器BaseViewPagerAdapter并将该对象传递给构造方法，
         * 以及传递ViewPager选项卡对应的Fragment集合和标题文本集合。
         */
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page attached, so the instances in fragments
        // stay the ones on screen when firstLoad is called.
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
                // The cast holds because initData adds only MoreGoods2Fragment instances to
                // fragments.
                Logger.e("onPageSelected:" + i);
                ((MoreGoods2Fragment) fragments.get(i)).firstLoad();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager fires no onPageSelected for its starting page, so tab 0 is loaded here. The
        // call runs right away, in the same pass that set up the adapter.
        if (fragments.size() > 0)
            ((MoreGoods2Fragment) fragments.get(0)).firstLoad();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The base class's initView runs before this file's own findViewById lookups.
        initView();
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
