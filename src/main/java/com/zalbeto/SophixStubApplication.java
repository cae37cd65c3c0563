/*
 * Sets up Sophix hot patching before the real application starts. attachBaseContext first installs
 * MultiDex, then configures SophixManager with the installed version name and a listener that logs
 * each patch-load result, and finally initializes it. The nested annotated stub tells Sophix to
 * run MyApplication as the real application.
 */
package com.zalbeto;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

import com.pelrania.myutils.Logger;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before initSophix so that classes outside the primary dex can
        // load.
        MultiDex.install(this);
        initSophix();
    }
    private void initSophix() {
        // Used when the package lookup throws, so Sophix always gets a version string.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Logger.info("sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Logger.info("sophix preload patch success. restart app to make effect.");
                        }
                        // These lines run for every result code, including 1 and 12, so failures
                        // are logged here too.
                        Logger.e("code:" + code);
                        Logger.e("info:" + info);
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(MyApplication.class)
    static class RealApplicationStub {
    }

}
