/*
 * Supplies only the activity_modify_psd layout to BaseActivity; onInitView sets up no views or
 * listeners.
 */
package com.zalbeto.mss.ui.activity;

import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

public class ModifyPsdActivity extends BaseActivity {

    @Override
    protected void onInitView() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_psd;
    }
}
