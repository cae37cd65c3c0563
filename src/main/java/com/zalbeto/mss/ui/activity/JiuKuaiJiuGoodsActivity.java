/*
 * Shows a fixed four-tab pager of price zones, one JiuKuaiJiuFragment per zone, under a fixed
 * title. initData adds the labels first and then one fragment per label, so tab order and fragment
 * index match. Selecting a page calls that page's firstLoad, and the first page gets the same call
 * after the pager lays out.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrania.myutils.Logger;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.fragment.JiuKuaiJiuFragment;

import java.util.ArrayList;
import java.util.List;

public class JiuKuaiJiuGoodsActivity extends BaseActivity {
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private List<String> list;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_jiu_yuan_jiu;
    }

    @Override
    protected void onInitView() {
        // initViews must run before initData, which uses xTabLayout and viewPager.
        initViews();
        // The title is a fixed string, not read from an intent extra as in the JD list screens.
        setTvTitle("9.9包邮");
        initData();
    }

    public void initData() {
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        list.add("1.9元区");
        list.add("3.9元区");
        list.add("6.9元区");
        list.add("9.9元区");
        for (int i = 0; i < list.size(); i++) {
            // Zone indexes are zero-based here: the first label, 1.9元区, gets newInstance(0),
            // whereas JDListActivity starts at 1.
            fragments.add(JiuKuaiJiuFragment.newInstance(i));
        }

        BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(mAdapter);
        // With four pages and a limit of four, all zones are created when the adapter is set and
        // are kept rather than destroyed on swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        xTabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab again calls firstLoad again, and whether that reloads is up to
                // the fragment.
                Logger.e("onPageSelected:" + position + "");
                ((JiuKuaiJiuFragment) fragments.get(position)).firstLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first tab never triggers onPageSelected, so it is loaded once the pager has made
        // its pages.
        if (fragments.size() > 0) {
            viewPager.post(() -> ((JiuKuaiJiuFragment) fragments.get(0)).firstLoad());
        }
    }

    private void initViews() {
        initView();
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

}
