/*
 * Shows a title and message with two actions. tvCancel dismisses; tvEnter gets no listener here
 * and is handed to callers through getTvEnter. The text views are assigned when onCreateView
 * inflates dialog_hint2, so setTitle and setContent throw NullPointerException if called before
 * that.
 */
package com.zalbeto.mss.util.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.a.k.c;
import com.flyco.dialog.widget.base.BaseDialog;
import com.maosso.applibs.R;

public class Hint2Dialog extends BaseDialog<Hint2Dialog> {


    public Hint2Dialog(Context context) {
        super(context);
    }

    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvEnter;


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
        View inflate = View.inflate(mContext, R.layout.dialog_hint2, null);
        initViews(inflate);

        return inflate;
    }


    @Override
    public void setUiBeforShow() {

    }


    private void initViews(View view) {
        tvContent = view.findViewById(R.id.tvContent);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvEnter = view.findViewById(R.id.tvEnter);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null until the view has been created.
     */
    public TextView getTvEnter() {
        return tvEnter;
    }
}
