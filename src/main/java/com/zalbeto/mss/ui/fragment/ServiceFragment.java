/*
 * Shows the customer-service screen: a service name with a copy button, plus a WebView page. The
 * copy handler puts the name on the clipboard and shows a toast. It then launches the app for a
 * fixed package, if one is installed. initViews binds the views, configures the WebView through
 * initX5 and loads a fixed page. Links inside the page keep navigating in the same WebView.
 */
package com.zalbeto.mss.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.util.PelraniaUtils;

/**
 * Fragment:专属客服
 */
public class ServiceFragment extends BaseFragment {
    private TextView tvServiceName, tvCopy;
    private WebView webView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_service;
    }

    @Override
    protected void onInitView() {
        initViews(mRootView);
        setTvTitle("专属客服");
    }

    private void initViews(View view) {
        initView();
        tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
        tvCopy = (TextView) view.findViewById(R.id.tvCopy);
        webView = (WebView) view.findViewById(R.id.webView);
        // Must run after webView is assigned, since initX5 configures the field rather than its
        // parameter.
        initX5(getContext());
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelraniaUtils.copy(activity, tvServiceName.getText().toString());
                ToastUtils.showCenterText("复制成功");
                //打开微信
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // The copy and toast have already happened, so without the target app installed
                // the tap only copies.
                if (intent == null) {
                    return;
                }
                // Builds a fresh MAIN/LAUNCHER intent for the component that the package manager
                // resolved, and adds NEW_TASK.
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setComponent(intent.getComponent());
                startActivity(launchIntent);
            }
        });
        webView.loadUrl("http://service.example/s?__biz=PLACEHOLDER");
        // Set after loadUrl; links followed in the page are loaded into this same WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return false;
            }
        });
    }


    public WebView initX5(Context mContext) {
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        WebSettings webSetting = webView.getSettings();
        String ua = webSetting.getUserAgentString();
        // Pages receive the default user agent with " Native_APP" appended.
        webSetting.setUserAgentString(ua + " Native_APP");
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        // 隐藏放大缩小控制按钮
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
        webSetting.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSetting.setJavaScriptEnabled(true);
        // 开启地理定位
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);// 设置H5(APPCache)缓存空间大小
        // Cache, database and geolocation data go to app-private directories from getDir with mode
        // 0.
        webSetting.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getActivity().getDir("geolocation",
                0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must come before getInstance, which throws IllegalStateException
        // otherwise.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        return webView;
    }
}
