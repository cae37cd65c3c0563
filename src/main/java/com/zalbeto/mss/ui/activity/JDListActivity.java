/*
 * Builds one tab and one JDListFragment for each entry of ListUtils.getAlternateCategories. Each
 * ChildBean's name becomes the tab label, and the title extra is passed to every page. The pages
 * are kept alive off screen, and a page's firstLoad is called when it is selected, while the first
 * page is loaded after the pager lays out. A RESULT_OK under request code 1 arriving here is
 * forwarded to the caller before this screen finishes.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrania.myutils.Logger;
import com.dalmenex.network.ListUtils;
import com.dalmenex.mvp.bean.ChildBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.fragment.JDListFragment;

import java.util.ArrayList;
import java.util.List;

public class JDListActivity extends BaseActivity {
    private String title;
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private List<String> list;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_jd_list;
    }

    @Override
    protected void onInitView() {
        initViews();
        title = getIntent().getStringExtra("title");
        setTvTitle(title);
        initData();
    }

    private void initViews() {
        initView();
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    public void initData() {
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        // getAlternateCategories is read again on each pass and each entry is cast to ChildBean.
        // Fragment indexes start at 1, so the first category gets newInstance(1, title).
        for (int i = 0; i < ListUtils.getAlternateCategories().size(); i++) {
            list.add(((ChildBean) ListUtils.getAlternateCategories().get(i)).getName());
            fragments.add(JDListFragment.newInstance(i + 1, title));
        }

        BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(mAdapter);
        // With the offscreen limit equal to the page count, all pages are created up front and
        // kept, so firstLoad calls reach fragments that already exist.
        viewPager.setOffscreenPageLimit(fragments.size());
        xTabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // firstLoad runs on every selection, including a return to a tab seen before. Any
                // once-only behaviour has to live in the fragment.
                Logger.e("onPageSelected:" + position + "");
                ((JDListFragment) fragments.get(position)).firstLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not report the initial page 0 through onPageSelected, so it is loaded
        // here, once the pager has made its pages. The guard covers an empty category list.
        if (fragments.size() > 0) {
            viewPager.post(() -> ((JDListFragment) fragments.get(0)).firstLoad());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is passed up and this screen closes, so the result reaches
        // whatever started this activity.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
