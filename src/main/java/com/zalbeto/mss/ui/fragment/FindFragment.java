/*
 * Builds a three-tab page from a ViewPager tied to an XTabLayout. The adapter is given the titles
 * and fragments lists while they are still empty, and typeList then fills them and notifies the
 * adapter. On API 23 and above, the tab bar is padded below the status bar, and the status bar
 * setting is applied again whenever the fragment is shown after being hidden.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.pelrania.myutils.ScreenUtil;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.util.stutas_bar.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    private BaseViewPagerAdapter baseViewPagerAdapter;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_find;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Top padding equals the status bar height, so the tabs start below it.
            mRootView.findViewById(R.id.xTabLayout).setPadding(0, ScreenUtil.getStatusBarHeight(getContext()), 0, 0);
          Utils.setStatusBar(getActivity(),false,true);
        }
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        baseViewPagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(baseViewPagerAdapter);
        xTabLayout.setupWithViewPager(viewPager);
        getTypeList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible, and repeats the status bar call made in
        // onInitView.
        if (!hidden) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Utils.setStatusBar(getActivity(), false, true);
            }
        }
    }

    private void initViews(View view) {
        xTabLayout = (XTabLayout) view.findViewById(R.id.xTabLayout);
        viewPager  = (ViewPager)  view.findViewById(R.id.viewPager);
    }

    public void getTypeList() {
        typeList();
    }

    public void typeList() {
        // Clearing first stops repeated calls from adding duplicate tabs. Both lists must keep the
        // same length and order, because title i labels fragment i.
        titles.clear();fragments.clear();
        titles.add("精选单品");
        titles.add("好货专场");
        titles.add("商学院");
        fragments.add(new FindHDKFragment());
        fragments.add(new FindHDKGoodsFragment());
        fragments.add(new FindSXYFragment());
        // Without this notify, the pager and tabs would not show the pages added after setup.
        baseViewPagerAdapter.notifyDataSetChanged();
    }
}
