package com.zalbeto.mss.util.stutas_bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.maosso.applibs.R;

/**
 * Status bar styling for the screens that draw under the status bar.
 */
public class Utils {

    /**
     * Lets the content draw under the status bar (from API 21). useThemeStatusBarColor paints the
     * bar in the theme's primary colour, otherwise it is transparent. withoutUseStatusBarColor
     * keeps light icons for a dark background; false asks for dark icons (from API 23).
     */
    public static void setStatusBar(Activity activity, boolean useThemeStatusBarColor, boolean withoutUseStatusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !withoutUseStatusBarColor) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            if (useThemeStatusBarColor) {
                TypedValue value = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
                activity.getWindow().setStatusBarColor(value.data);
            } else {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
