/*
 * Shows orders in four status tabs. The screen reads as team orders when the "type" extra is 1 and
 * as the user's own orders otherwise. Every MyOrderListFragment receives the same type plus a
 * status code.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.fragment.MyOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity {
    private XTabLayout xTabLayout;
    private ViewPager viewPager;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected void onInitView() {
        // The base class's initView is called here because initViews in this class only finds the
        // tab layout and pager.
        initView();
        initViews();
        // A missing "type" extra reads as 0, which gives the title for the user's own orders.
        if(1 == getIntent().getIntExtra("type",0)){
            setTvTitle("团队订单");
        } else {
            setTvTitle("我的订单");
        }
        // Tab titles, index-aligned with fragments: all, paid, settled, expired.
        List<String> list = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        list.add("全部");
        list.add("已付款");
        list.add("已结算");
        list.add("已失效");

        // The status code is not the tab index: all is 0, paid is 2, settled is 1, expired is 3. A
        // tab and its code must be moved together.
        fragments.add(MyOrderListFragment.getInstance(getIntent().getIntExtra("type",0),0));
        fragments.add(MyOrderListFragment.getInstance(getIntent().getIntExtra("type",0),2));
        fragments.add(MyOrderListFragment.getInstance(getIntent().getIntExtra("type",0),1));
        fragments.add(MyOrderListFragment.getInstance(getIntent().getIntExtra("type",0),3));
        /**
         * 通过getSupportFragmentManager方法获取到FragmentManager，然后构建一个适配器BaseViewPagerAdapter并将该对象传递给构造方法，
         * 以及传递ViewPager选项卡对应的Fragment集合和标题文本集合。
         */
        BaseViewPagerAdapter adapter=new BaseViewPagerAdapter(getSupportFragmentManager(),fragments,list);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all four order lists attached.
        viewPager.setOffscreenPageLimit(fragments.size());
        //初始化XTabLayout，关联ViewPager
        xTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
