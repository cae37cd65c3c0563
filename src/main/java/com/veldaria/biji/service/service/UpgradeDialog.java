/*
 * Dialog showing a hint, a description, and cancel and confirm labels, built from a layout
 * resource. onCreateView inflates the layout and stores the four TextViews, which the getters
 * expose so they can be filled in and given click listeners.
 */
package com.veldaria.biji.service.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.a.k.c;
import com.flyco.dialog.widget.base.BaseDialog;
import com.maosso.applibs.R;

public class UpgradeDialog extends BaseDialog<UpgradeDialog> {

    private TextView hintView;
    private TextView descView;
    private TextView cancelView;
    private TextView confirmView;

    public UpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Each getter returns null until onCreateView has run.
     */
    public TextView getHintView() {
        return hintView;
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    @Override
    public View onCreateView() {
        // The dialog uses a width scale of 0.85.
        widthScale(0.85f);
        dismissAnim(new c());
        final View inflate = View.inflate(mContext, R.layout.bugly_upgrade_2, null);
        bindViews(inflate);
        return inflate;
    }

    private void bindViews(View inflate) {
        hintView = (TextView) inflate.findViewById(R.id.tvHint);
        descView = (TextView) inflate.findViewById(R.id.tvDesc);
        cancelView = (TextView) inflate.findViewById(R.id.tvCancel);
        confirmView = (TextView) inflate.findViewById(R.id.tvConfirm);
    }

    @Override
    public void setUiBeforShow() {

    }

}
