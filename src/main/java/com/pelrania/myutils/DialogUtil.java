package com.pelrania.myutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the loading dialog the screens show while a request runs.
 */
public class DialogUtil {

    /**
     * A dialog with a spinner on a dark rounded panel, and msg under it when msg is not empty. It
     * is only built here; the caller shows and hides it.
     *
     * @param cancelable whether back or a touch outside closes it
     * @param themeResId the dialog's theme; 0 takes the context's default dialog theme
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable, int themeResId) {
        int padding = DimenUtils.dp2px(context, 20);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DimenUtils.dp2px(context, 8));
        panel.setBackground(background);

        panel.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setText(msg);
        tvMsg.setPadding(0, padding / 2, 0, 0);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        panel.addView(tvMsg);

        Dialog dialog = new Dialog(context, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
