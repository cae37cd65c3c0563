/*
 * Shows a title and message with a single button, tvEnter, which only dismisses. The view is built
 * from dialog_hint in onCreateView. setTitle and setContent write into text views assigned there,
 * so they throw NullPointerException if called earlier.
 */
package com.zalbeto.mss.util.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.a.k.c;
import com.flyco.dialog.widget.base.BaseDialog;
import com.maosso.applibs.R;

public class HintDialog extends BaseDialog<HintDialog> {


    public HintDialog(Context context) {
        super(context);
    }

    private TextView tvContent;
    private TextView tvTitle;


    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    public void setContent(String s) {
        tvContent.setText(s);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        dismissAnim(new c());
        View inflate = View.inflate(mContext, R.layout.dialog_hint, null);
        initViews(inflate);

        return inflate;
    }


    @Override
    public void setUiBeforShow() {

    }


    /**
     * tvEnter is not stored in a field, because dismissing is its only job.
     */
    private void initViews(View view) {
        tvContent = view.findViewById(R.id.tvContent);
        tvTitle = view.findViewById(R.id.tvTitle);
        view.findViewById(R.id.tvEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
