/*
 * Hosts a single fragment chosen by the int extra "type" on the launching intent. Each FRAGMENT_
 * constant maps to a new instance of one fragment class, which is added into fragment_container.
 */
package com.zalbeto.mss.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.ui.fragment.AboutUsFragment;
import com.zalbeto.mss.ui.fragment.FreeOfChargeFragment;
import com.zalbeto.mss.ui.fragment.FreeOfChargeMeFragment;
import com.zalbeto.mss.ui.fragment.InvitationFragment;
import com.zalbeto.mss.ui.fragment.OrderQueryFragment;
import com.zalbeto.mss.ui.fragment.ServiceFragment;
import com.zalbeto.mss.ui.fragment.SortTwoListFragment;

/**
 * Function:  根据传入的 type 显示对应的 Fragment
 */

public class FragmentActivity extends BaseActivity {
    /**
     * Values that callers put under the "type" extra; switchFragment compares against each of
     * them.
     */
    public static int FRAGMENT_ORDER_QUERY = 1;
    public static int FRAGMENT_SERVICE = 2;
    public static int FRAGMENT_INVITATION = 3;// 邀请
    public static int FRAGMENT_ABOUT_US = 4;// 关于我们
    public static int FRAGMENT_sort_two_list = 5;// 二级分类界面
    public static int FRAGMENT_free = 6;
    public static int FRAGMENT_free_me = 7;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onInitView() {
        // A missing extra gives 0, which matches no constant, so no fragment is added and the
        // container stays empty.
        int type = getIntent().getIntExtra("type", 0);
        switchFragment(type);
    }

    public void switchFragment(int type) {
        if (type == FRAGMENT_ORDER_QUERY) {
            openNewFragment(new OrderQueryFragment());
        } else if (type == FRAGMENT_SERVICE) {
            openNewFragment(new ServiceFragment());
        } else if (type == FRAGMENT_INVITATION) {
            openNewFragment(new InvitationFragment());
        } else if (type == FRAGMENT_ABOUT_US) {
            openNewFragment(new AboutUsFragment());
        } else if (type == FRAGMENT_sort_two_list) {
            openNewFragment(new SortTwoListFragment());
        } else if (type == FRAGMENT_free) {
            openNewFragment(new FreeOfChargeFragment());
        } else if (type == FRAGMENT_free_me) {
            openNewFragment(new FreeOfChargeMeFragment());
        }
    }

    /**
     * Uses add, not replace, so each call stacks another fragment in the same container.
     * onInitView makes this call once.
     */
    private void openNewFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
