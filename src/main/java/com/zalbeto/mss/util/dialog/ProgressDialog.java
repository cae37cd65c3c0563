/*
 * Shows a title and a FlikerProgressBar inflated from dialog_progress. upProgress passes a value
 * to the bar, and setTvTitle sets the title and moves the bar to 100. Both methods need
 * onCreateView to have run first, because the view fields are null before it.
 */
package com.zalbeto.mss.util.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.a.k.c;
import com.flyco.dialog.widget.base.BaseDialog;
import com.maosso.applibs.R;
import com.zalbeto.mss.util.FlikerProgressBar;

public class ProgressDialog extends BaseDialog<ProgressDialog> {


    public ProgressDialog(Context context) {
        super(context);
    }

    private FlikerProgressBar progressBar;
    private TextView tvTitle;


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        dismissAnim(new c());
        View inflate = View.inflate(mContext, R.layout.dialog_progress, null);
        initViews(inflate);

        return inflate;
    }


    @Override
    public void setUiBeforShow() {

    }


    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progress);
        tvTitle = view.findViewById(R.id.tvTitle);

    }

    /**
     * The value goes to the bar unchanged; no range check is done here.
     */
    public void upProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setTvTitle(String text) {
        tvTitle.setText(text);
        progressBar.setProgress(100.0f);
    }
}
