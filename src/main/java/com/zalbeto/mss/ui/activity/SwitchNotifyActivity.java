/*
 * Shows the activity_switch_notify layout; onInitView does no setup of its own.
 */
package com.zalbeto.mss.ui.activity;

import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

public class SwitchNotifyActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_switch_notify;
    }

    @Override
    protected void onInitView() {
    }

}
