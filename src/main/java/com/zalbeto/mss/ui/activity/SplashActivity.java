/*
 * Splash screen. If started with a data URI, it logs that URI's parts. After 100 ms it opens
 * MainActivity and finishes, so Back does not return here.
 */
package com.zalbeto.mss.ui.activity;

import android.net.Uri;
import android.util.Log;

import com.pelrania.myutils.TaskScheduler;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.NotchUtil;

public class SplashActivity  extends BaseActivity {

    private static final String TAG = "SplashActivity";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onInitView() {
        // The result of the notch check is not used here.
        NotchUtil.hasNotchInScreen(this);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Log.e(TAG, "scheme: " + uri.getScheme());
            Log.e(TAG, "host: " + uri.getHost());
            Log.e(TAG, "port: " + uri.getPort());
            Log.e(TAG, "path: " + uri.getPath());
            Log.e(TAG, "queryString: " + uri.getQuery());
            Log.e(TAG, "queryParameter: " + uri.getQueryParameter("key"));
        }

        // finish() runs right after starting MainActivity, removing the splash from the back
        // stack.
        new TaskScheduler().schedule(100L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                intent2Activity(MainActivity.class);
                finish();
            }
        });
    }
}
