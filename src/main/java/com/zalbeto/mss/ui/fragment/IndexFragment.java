/*
 * Hosts the main screen's five bottom tabs and swaps child fragments inside R.id.ll by hiding the
 * visible one and showing the chosen one. initViews creates all five fragments up front but adds
 * only home; switchFragment adds each of the others the first time its tab is shown, and
 * currentTabIndex records which one is visible. Tab clicks, MainEventFragment posts and login or
 * logout UserEvents all go through switchFragment. The fifth tab requires a UserSession login, and
 * a second tap on the home tab within one second posts UserEvent.toTop.
 */
package com.zalbeto.mss.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.pelrania.myutils.Logger;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.MainEventFragment;
import com.zalbeto.mss.event.UserEvent;
import com.zalbeto.mss.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 首页
public class IndexFragment extends BaseFragment implements View.OnClickListener, UserFansContract.UserFansView {

    /**
     * Indexed by tab position to match mTabs: 0 home, 1 sort, 2 video, 3 find, 4 user, so the
     * video fragment sits at index 2 even though its field is declared later.
     */
    private Fragment[] fragments;
    private HomeFragment homeFragment;
    private SortFragment sortFragment;
    private FindFragment findFragment;
    private UserFragment userFragment;
    private VideoHDKFragment videoFragment;
    private RadioButton[] mTabs;
    /**
     * Last tab clicked. When a logged-out user taps tab five this stays 4 while currentTabIndex
     * does not change, which is what lets onUserEvent open the user tab after login.
     */
    private int index;
    int num;
    private int currentTabIndex;
    private UserPresenter userPresenter;
    /**
     * Start of the current one-second window for detecting a double tap on home; it moves only
     * when a tap falls outside the window.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_index;
    }

    @Override
    protected void onInitView() {
        initViews();
    }


    private void initViews() {
        userPresenter = new UserPresenter(getContext(), this);
        homeFragment = new HomeFragment();
        sortFragment = new SortFragment();
        videoFragment = new VideoHDKFragment();
        findFragment = new FindFragment();
        userFragment = new UserFragment();
        mTabs = new RadioButton[5];
        mTabs[0] = (RadioButton) mRootView.findViewById(R.id.rb_tab_one);
        mTabs[1] = (RadioButton) mRootView.findViewById(R.id.rb_tab_two);
        mTabs[2] = (RadioButton) mRootView.findViewById(R.id.rb_tab_three);
        mTabs[3] = (RadioButton) mRootView.findViewById(R.id.rb_tab_four);
        mTabs[4] = (RadioButton) mRootView.findViewById(R.id.rb_tab_five);
        mTabs[0].setSelected(true);
        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);
        mTabs[3].setOnClickListener(this);
        mTabs[4].setOnClickListener(this);
        fragments = new Fragment[]{homeFragment, sortFragment, videoFragment, findFragment, userFragment};
        // Only home is added here; switchFragment adds the rest when they are first shown.
        // commitAllowingStateLoss lets the commit go through even if the activity's state has
        // already been saved.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.ll, homeFragment).show(homeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_tab_one) {
            index = 0;
        } else if (id == R.id.rb_tab_two) {
            index = 1;
        } else if (id == R.id.rb_tab_three) {
            index = 2;
        } else if (id == R.id.rb_tab_four) {
            index = 3;
        } else if (id == R.id.rb_tab_five) {
            index = 4;
            // A logged-out user is sent to LoginActivity and the radio is unchecked again; the
            // early return skips switchFragment, but index has already been set to 4.
            if (!UserSession.getInstance().isLoggedIn()) {
                intent2Activity(LoginActivity.class);
                mTabs[4].setChecked(false);
                return;
            }
        }
        switchFragment(index);
        // Example: the first home tap at 5000 ms with lastBackTime 0 gives 5000 > 1000, so the
        // window starts at 5000; a tap at 5600 gives 600 and posts toTop. A tap at 5900 also
        // posts, because the else branch leaves lastBackTime unchanged.
        if (index == 0) {
            currentBackTime = System.currentTimeMillis();
            if (currentBackTime - lastBackTime > 1 * 1000) {
                lastBackTime = currentBackTime;
            } else {
                Logger.e("toTop");
                EventBus.getDefault().post(new UserEvent(UserEvent.toTop));
            }
        }

    }

    public void switchFragment(int newIndex) {
        // Re-selecting the visible tab runs no transaction; only the radio states below are
        // refreshed.
        if (currentTabIndex != newIndex) {
            FragmentTransaction trx = getActivity().getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // A fragment must be added only once; later visits just show the instance that was
            // hidden.
            if (!fragments[newIndex].isAdded()) {
                trx.add(R.id.ll, fragments[newIndex]);
            }
            trx.show(fragments[newIndex]).commitAllowingStateLoss();
        }
        mTabs[currentTabIndex].setChecked(false);
        mTabs[newIndex].setChecked(true);
        currentTabIndex = newIndex;
    }

    @Subscribe
    public void switchFragment(MainEventFragment event) {
        switchFragment(event.getIndex());
    }

    @Subscribe
    public void onUserEvent(UserEvent event) {
        if (UserEvent.login == event.getIndex()) {
            userPresenter.fetchUserInfo();
            // Opens the user tab when the last click was tab five, such as a tap that was
            // redirected to login.
            if (index == 4) {
                switchFragment(index);
            }
        }
        if (UserEvent.logout == event.getIndex()) {
            if (index == 4) {
                // Returns to home from the user tab; index itself keeps the value 4.
                switchFragment(0);
            }
        }
    }

    /**
     * The presenter's view callbacks do nothing, so the result of fetchUserInfo is not used in
     * this class.
     */
    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onUserInfoBean() {

    }

    @Override
    public void onFansAll(FansListBean listBean) {

    }
}
