package com.pelrania.myutils;

import android.content.Context;

/**
 * Screen sizes and dp conversion, in pixels.
 */
public class DimenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The size of the square share images: the screen width.
     */
    public static int getScreenSize(Context context) {
        return getScreenWidth(context);
    }

    /**
     * The size of the square share images: the screen width.
     */
    public static int getImageSize(Context context) {
        return getScreenWidth(context);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
