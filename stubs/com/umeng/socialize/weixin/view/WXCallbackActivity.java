// Stands in for WXCallbackActivity of Umeng's share SDK (not served by any registry): the screen WeChat answers a
// share through. There is no WeChat answer to read here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
