/*
 * Shows team members in three tabs backed by three MyTeamListFragment instances. onInitView
 * attaches the fragments to the pager, then asks UserPresenter for the fans list once. onFansAll
 * splits the single reply across the three tabs. The other view callbacks do nothing.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.adapter.BaseViewPagerAdapter;
import com.zalbeto.mss.ui.fragment.MyTeamListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseActivity implements UserFansContract.UserFansView {
    private UserPresenter userPresenter;
    /**
     * The fragments are held as fields so that onFansAll can reach them after the adapter owns
     * them. fragment1, fragment2 and fragment3 match the titles all, direct and recommended, in
     * that order.
     */
    MyTeamListFragment fragment1 = new MyTeamListFragment();
    MyTeamListFragment fragment2 = new MyTeamListFragment();
    MyTeamListFragment fragment3 = new MyTeamListFragment();
    private XTabLayout xTabLayout;
    private ViewPager viewPager;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void onInitView() {
        userPresenter = new UserPresenter(this, this);
        initViews();
        setTvTitle("我的团队");
        List<String> list = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        list.add("全部");
        list.add("直推");
        list.add("推荐");
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        /**
         * 通过getSupportFragmentManager方法获取到FragmentManager，然后构建一个适配器BaseViewPagerAdapter并将该对象传递给构造方法，
         * 以及传递ViewPager选项卡对应的Fragment集合和标题文本集合。
         */
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three tabs attached, so each one can receive
        // its list.
        viewPager.setOffscreenPageLimit(fragments.size());
        //初始化XTabLayout，关联ViewPager
        xTabLayout.setupWithViewPager(viewPager);

        // Requested after the adapter and tabs are set up, so the fragments already exist when the
        // reply arrives.
        userPresenter.fetchFansList();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initView();
        xTabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void onSuccess(int successNum) {

    }

    @Override
    public void onFailure(int messageNum) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onUserInfoBean() {

    }

    @Override
    public void onFansAll(FansListBean data) {
        // Expects data to be non-null. Each tab receives its own list from the same reply.
        fragment1.addList(data.getAll());
        fragment2.addList(data.getFirst());
        fragment3.addList(data.getRecommend());
    }
}
