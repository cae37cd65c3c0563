package com.pelrania.myutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Status bar helpers. The window calls need API 23 (light status bar); the callers check that.
 */
public class ScreenUtil {

    /**
     * Height of the system status bar in pixels, 0 if the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Adds flags such as View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to those the window's decor view
     * already has.
     */
    public static void addSystemUiFlags(Activity activity, int flags) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }

    /**
     * The plain screens' status bar: white, with dark icons.
     */
    public static void initStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
