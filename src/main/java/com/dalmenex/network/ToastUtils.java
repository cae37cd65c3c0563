/*
 * Shows short messages through one shared Toast kept in a static field, cancelling any toast still
 * on screen. Most show methods share a 1500 ms throttle through the static time field, and a call
 * within 1.5 s of the last shown one is dropped. Each shown toast gets an inflated custom view,
 * either a text layout or a hint layout with an icon, and the methods that take no Context use
 * MainApplication. The makeToast methods only build and return a Toast, with no throttle and no
 * custom view.
 */
package com.dalmenex.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmenex.R;
import com.dalmenex.base.MainApplication;

/**
 * Silences the lint warning for Toast.makeText without show, which the makeToast methods return
 * unshown.
 */
@SuppressLint("ShowToast")
public class ToastUtils {

    /**
     * Match the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    public static final int DURATION_SHORT = 0x0;
    public static final int DURATION_LONG = 0x1;
    /**
     * Only the latest toast is tracked, so cancelToast and each new show hide that one.
     */
    private static Toast toast;
    /**
     * -1 means nothing has been shown yet, so the first call always passes the time > 0 check.
     */
    private static long time =-1;

    public static void showToast(Context context, int textId, int duration, boolean... isCenter) {
        // If the last toast was shown at 1000 ms, a call at 2400 is dropped because 2500 > 2400,
        // and a call at 2500 goes ahead.
        if (time>0 && time+1500 > System.currentTimeMillis()) {
            return;
        }
        // The stamp is set only on calls that pass the check, so a dropped call does not extend
        // the window.
        time = System.currentTimeMillis();
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, textId, duration);
        // isCenter is optional, and only a first element of true centers the toast.
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // The custom view replaces the default one, so the text has to be set again on its own
        // TextView.
        View centerView = LayoutInflater.from(context).inflate(R.layout.toast_center_view, null);
        TextView content = centerView.findViewById(R.id.toast_content);
        content.setText(textId);
        toast.setView(centerView);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration, boolean... isCenter) {
        if (time>0 && time+1500 > System.currentTimeMillis()) {
            return;
        }
        time = System.currentTimeMillis();
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        View centerView = LayoutInflater.from(context).inflate(R.layout.toast_center_view, null);
        TextView content = centerView.findViewById(R.id.toast_content);
        content.setText(text);
        toast.setView(centerView);
        toast.show();
    }

    /**
     * Works like showToast but uses the hint layout and shows resId as the icon.
     */
    public static void showDialogHint(Context context, int resId, CharSequence s, int duration, boolean... isCenter) {
        if (time > 0 && time + 1500 > System.currentTimeMillis()) {
            return;
        }
        time = System.currentTimeMillis();
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, s, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        View centerView = LayoutInflater.from(context).inflate(R.layout.dialog_new_hint, null);
        TextView tvContent = centerView.findViewById(R.id.tvContent);
        ImageView iv_icon = centerView.findViewById(R.id.ivIcon);
        tvContent.setText(s);
        iv_icon.setImageResource(resId);
        toast.setView(centerView);
        toast.show();
    }

    public static Toast makeToast(Context context, int textId, int duration, boolean... isCenter) {
        Toast t = Toast.makeText(context, textId, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            t.setGravity(Gravity.CENTER, 0, 0);
        }
        return t;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration, boolean... isCenter) {
        Toast t = Toast.makeText(context, text, duration);
        if (isCenter != null && isCenter.length > 0 && isCenter[0]) {
            t.setGravity(Gravity.CENTER, 0, 0);
        }
        return t;
    }

    public static void showHint(CharSequence s) {
        // Texts longer than 10 characters go to showCenterText, which has no icon, skips the
        // throttle and does not update time.
        if ((s.length() > 10)) {
            showCenterText(s);
            return;
        }
        if (time > 0 && time + 1500 > System.currentTimeMillis()) {
            return;
        }
        time = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }
        // Always short and centered.
        toast = Toast.makeText(MainApplication.getInstance(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View centerView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.dialog_new_hint, null);
        TextView tvContent = centerView.findViewById(R.id.tvContent);
        ImageView iv_icon =  centerView.findViewById(R.id.ivIcon);
        tvContent.setText(s);
        iv_icon.setImageResource(R.drawable.ic_dialog_hint);
        toast.setView(centerView);
        toast.show();
    }

    /**
     * Not throttled and leaves time unchanged, so it never blocks the next throttled call.
     */
    public static void showCenterText(CharSequence s) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(MainApplication.getInstance(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View centerView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.toast_center_view, null);
        TextView tvContent = centerView.findViewById(R.id.toast_content);
        tvContent.setText(s);
        toast.setView(centerView);
        toast.show();
    }

    /**
     * Uses the text-only layout, and resId is the message string rather than an icon.
     */
    public static void showHint(int resId) {
        if (time > 0 && time + 1500 > System.currentTimeMillis()) {
            return;
        }
        time = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(MainApplication.getInstance(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        View centerView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.toast_center_view, null);
        TextView tvContent = centerView.findViewById(R.id.toast_content);

        tvContent.setText(resId);

        toast.setView(centerView);
        toast.show();
    }

    /**
     * Here resId is the icon drawable and s is the text, unlike showHint(int), where resId is the
     * message.
     */
    public static void showHint(int resId, CharSequence s) {
        if (time > 0 && time + 1500 > System.currentTimeMillis()) {
            return;
        }
        time = System.currentTimeMillis();

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(MainApplication.getInstance(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View centerView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.dialog_new_hint, null);
        TextView tvContent = centerView.findViewById(R.id.tvContent);
        ImageView iv_icon = centerView.findViewById(R.id.ivIcon);
        tvContent.setText(s);
        iv_icon.setImageResource(resId);
        toast.setView(centerView);
        toast.show();
    }
}
