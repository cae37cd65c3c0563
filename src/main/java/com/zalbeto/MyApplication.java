/*
 * Application class that sets the release flag to true before the base class's onCreate runs.
 */
package com.zalbeto;

import com.zalbeto.mss.base.BaseApplication;

public class MyApplication extends BaseApplication{

    @Override
    public void onCreate() {
        isAppRelease = true;
        super.onCreate();
    }
}
