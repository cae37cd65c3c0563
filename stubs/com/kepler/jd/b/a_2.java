// Stands in for JD Kepler SDK's KeplerApiManager (not served by any registry), under the decompiled names the app
// calls: a() is the manager, a(context, url, parameter, action) opens a JD page. The stand-in reports status 1,
// hands the URL to a VIEW intent, then reports 0 when it opened or 3 when no app can open it.
package com.kepler.jd.b;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.a.e;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public com.kepler.jd.sdk.bean.a_2 a(Context context, String url, KeplerAttachParameter parameter, e action) {
        com.kepler.jd.sdk.bean.a_2 task = new com.kepler.jd.sdk.bean.a_2();
        action.onStatus(1, url);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            action.onStatus(0, url);
        } catch (ActivityNotFoundException ex) {
            action.onStatus(3, url);
        }
        return task;
    }
}
