/*
 * Shows five flash-sale time slots as tabs over a ViewPager, each backed by its own
 * FlashSaleTBFragment. Each slot is labelled started or not from the current hour, and the pager
 * opens on the most recent started slot. All pages stay alive off-screen, and each one loads
 * through firstLoad when its page is selected.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TimeUtil;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.fragment.FlashSaleTBFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @function: 限时抢购
 */
public class FlashSaleListActivity extends BaseActivity {
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_flash_sale;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("限时抢购");
        titles = new ArrayList<>();
        int currentItem = 0;
        // d is the current hour from TimeUtil.formatHour. Each threshold passed moves currentItem
        // forward, e.g. hour 13 marks the 10 and 12 slots as started and selects tab 1.
        int d = Integer.parseInt(TimeUtil.formatHour(System.currentTimeMillis()));
        if (d >= 10) {
            titles.add("10.00\n已开抢");
        } else {
            titles.add("10.00\n开抢");
        }

        if (d >= 12) {
            titles.add("12.00\n已开抢");
            currentItem = 1;
        } else {
            titles.add("12.00\n开抢");
        }

        if (d >= 15) {
            titles.add("15.00\n已开抢");
            currentItem = 2;
        } else {
            titles.add("15.00\n开抢");
        }

        if (d >= 17) {
            titles.add("17.00\n已开抢");
            currentItem = 3;
        } else {
            titles.add("17.00\n开抢");
        }

        // The midnight slot reads the other way round: before 10 it counts as started and is
        // selected, e.g. hour 8 gives tab 4.
        if (d >= 10) {
            titles.add("00.00\n开抢");
        } else {
            titles.add("00.00\n已开抢");
            currentItem = 4;
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // Tabs 0 to 4 get fragment arguments 7 to 11.
            fragments.add(FlashSaleTBFragment.newInstance(i + 7));
        }
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        xTabLayout.setupWithViewPager(viewPager);

        // A limit equal to the page count keeps every tab's fragment alive, so
        // fragments.get(position) always refers to a live page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("onPageSelected:" + position);
                ((FlashSaleTBFragment) fragments.get(position)).firstLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is added first so this jump reaches firstLoad when it changes the page;
        // the jump waits until the pager has made its pages, and tab 0, which no jump reaches, is
        // loaded directly.
        int item = currentItem;
        viewPager.post(() -> {
            viewPager.setCurrentItem(item);
            ((FlashSaleTBFragment) fragments.get(item)).firstLoad();
        });
    }

    private void initViews() {
        initView();
        xTabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }
}
