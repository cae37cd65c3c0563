// Stands in for MobclickAgent of Umeng's analytics SDK (not served by any registry). The SDK times each screen
// between onResume and onPause and uploads it; the stand-in sends no analytics.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
