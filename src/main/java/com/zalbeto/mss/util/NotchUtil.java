package com.zalbeto.mss.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

import com.dalmenex.network.PreferenceStore;

import java.lang.reflect.Method;

/**
 * Notch (display cutout) detection. The result is kept under "liuhaiping" in PreferenceStore,
 * which the detail screens read to keep their content out of the cutout.
 */
public class NotchUtil {

    public static final String KEY_NOTCH = "liuhaiping";

    /**
     * True when the screen has a notch: from API 28 through the display cutout, otherwise through
     * the vendor APIs of Huawei, Oppo, Vivo and Xiaomi.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        boolean hasNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasNotch = activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The window reports its cutout only once it is attached.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            hasNotch = insets != null && insets.getDisplayCutout() != null;
        }
        if (!hasNotch) {
            hasNotch = hasNotchHuawei(activity) || hasNotchOppo(activity) || hasNotchVivo(activity) || hasNotchXiaomi();
        }
        PreferenceStore.getInstance().put(KEY_NOTCH, hasNotch);
        return hasNotch;
    }

    private static boolean hasNotchHuawei(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("hasNotchInScreen");
            return (Boolean) m.invoke(c);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasNotchOppo(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVivo(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            // 0x20 is the notch feature.
            return (Boolean) m.invoke(c, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasNotchXiaomi() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("getInt", String.class, int.class);
            return (Integer) m.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
