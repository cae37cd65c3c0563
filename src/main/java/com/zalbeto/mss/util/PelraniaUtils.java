package com.zalbeto.mss.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dalmenex.network.NumberUtils;

/**
 * Text helpers shared by the goods lists and screens: clipboard, empty checks, sales counts and a
 * guard against double taps.
 */
public class PelraniaUtils {

    /**
     * Taps closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime = 0;

    /**
     * Puts text on the clipboard as plain text.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Text on the clipboard, or "" when it holds none.
     */
    public static String getCopy(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        if (data == null || data.getItemCount() == 0 || data.getItemAt(0).getText() == null) {
            return "";
        }
        return data.getItemAt(0).getText().toString();
    }

    /**
     * True when s holds at least one character.
     */
    public static boolean isNoEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * A sales count in the short form the lists show: below 10000 as it is, from 10000 in 万 (or
     * 千万) with two decimals, e.g. 12345 gives "1.23万".
     */
    public static String wanJian(long number) {
        return NumberUtils.formatCompact(number);
    }

    /**
     * True when called again within a second of the last call that returned false; the caller
     * then ignores the tap.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
