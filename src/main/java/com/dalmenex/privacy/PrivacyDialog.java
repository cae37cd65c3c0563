/*
 * Shows a consent dialog, 85% of the screen wide, whose body is spanned text with two highlighted,
 * clickable titles, plus an accept button and a cancel button. The buttons only record the choice
 * in agreed and then dismiss. The dismiss listener then acts on that choice: on accept it stores
 * "1" under "app_yszc" in PreferenceStore, otherwise it calls the listener's toNo. setListener
 * must be called before the user can tap a title or close the dialog, since every callback uses
 * the listener without a check.
 */
package com.dalmenex.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.flyco.a.k.c;
import com.flyco.dialog.widget.base.BaseDialog;
import com.dalmenex.R;
import com.dalmenex.network.PreferenceStore;

public class PrivacyDialog extends BaseDialog<PrivacyDialog> {

    public interface PrivacyDialogListener {
        // 自定义取消或同意的点击事件
        void toNo();
        void toYes();
        void toYh();

        void toYs();
    }

    private TextView contentView, titleView;

    /**
     * Set by the two buttons just before dismiss and read by the dismiss listener. It starts
     * false, so closing the dialog before either button is tapped counts as refusal.
     */
    private boolean agreed;
    private PrivacyDialogListener listener;

    public PrivacyDialog(Context context) {
        super(context);
    }

    /**
     * Only valid after onCreateView has inflated the layout, because titleView is assigned in
     * initViews.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Same precondition as setTitle; the text given here replaces the spanned body and its
     * clickable titles built in initViews.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        dismissAnim(new c());

        View inflate = View.inflate(mContext, R.layout.dialog_yhxy_yszc, null);
        initViews(inflate);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initViews(View inflate) {

        contentView = (TextView) inflate.findViewById(R.id.tvContent);
        titleView = (TextView) inflate.findViewById(R.id.tvTitle);

        // Accept path: the flag must be set before dismiss, because dismiss triggers the listener
        // registered below, which reads it.
        inflate.findViewById(R.id.tvEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = true;
                dismiss();
            }
        });

        inflate.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = false;
                dismiss();
            }
        });

        // Builds the body in one chain: each setForegroundColor and setClickSpan styles the
        // segment appended just before it, so only the two title segments become orange links.
        SpanUtils.with(contentView)
                .append("亲，感谢您对示例商城一直以来的信任" +
                        "\n\n我们依据最新的监管要求更新了")
                .append("《示例商城用户协议》")
                .setForegroundColor(Color.parseColor("#ffa30b"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // First highlighted title; the tap goes to toYh.
                        listener.toYh();
                    }
                })
                .append("和")
                .append("《示例商城隐私政策》")
                .setForegroundColor(Color.parseColor("#ffa30b"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Second highlighted title; the tap goes to toYs.
                        listener.toYs();
                    }
                }).append("特向你说明如下:\n\n1.为向您提供交易相关基本功能，我们会收集、使用必要的信息\n" +
                        "\n" +
                        "2.基于您的授权，我们可能会获取您的位置等信息，您有权拒绝或取消授权;\n" +
                        "\n" +
                        "3.我们会采取业界先进的安全措施保护您的信息安全;\n" +
                        "\n" +
                        "4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息;\n" +
                        "\n" +
                        "5.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。")
                .create();

        // Both buttons end here, so the stored flag and the toNo call happen only after the dialog
        // has closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (agreed) {
                    PreferenceStore.getInstance().put("app_yszc", "1");
                } else {
                    listener.toNo();
                }
            }
        });
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }
}
