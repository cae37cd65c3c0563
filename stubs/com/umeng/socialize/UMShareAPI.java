// Stands in for UMShareAPI of Umeng's share SDK (not served by any registry). The SDK reads the platform app's
// answer from onActivityResult; the stand-in's ShareAction reports each share when it hands it over, so there
// is nothing left to read here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
