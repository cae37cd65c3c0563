/*
 * Shows a web page inside the fragment. onInitView first binds the layout's container, then builds
 * a configured WebView with initX5, adds it full-size to that container and loads
 * Constants.wechatHomepageUrl. After each page finishes, the WebViewClient copies the page title
 * into the fragment's title bar. It also shows the back button only while the WebView has history,
 * and that button steps back through the same history.
 */
package com.zalbeto.mss.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ali.auth.third.core.context.KernelContext;
import com.dalmenex.network.Constants;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;

public class FindSXYFragment extends BaseFragment {
    private WebView webView;
    private ViewGroup x5_pop;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_find_sxy;
    }

    @Override
    protected void onInitView() {
        // Must run before the WebView is added, because x5_pop stays null until this lookup.
        initViews(mRootView);

        webView=initX5(getContext());
        x5_pop.addView(webView,new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(Constants.wechatHomepageUrl);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Empty titles and titles beginning with "http" (a URL rather than a page title)
                // leave the current title unchanged.
                String title=view.getTitle();
                if (!TextUtils.isEmpty(title)){
                    if (!title.startsWith("http"))
                        setTvTitle(title);
                }
                // Recomputed after every load so the back button follows the WebView's history:
                // hidden on the first page, shown once a link has been followed.
                if (!webView.canGoBack()){
                    ivBack.setVisibility(View.GONE);
                }else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hidden at start because nothing has loaded yet; onPageFinished reveals it later.
        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no history the tap is ignored.
                if (webView.canGoBack()){
                    webView.goBack();
                }
            }
        });
    }

    private void initViews(View views) {
        initView();
        x5_pop=(ViewGroup) views.findViewById(R.id.x5_pop);
    }

    /**
     * 创建并配置 WebView
     *
     * @param context
     * @return
     */
    public WebView initX5(Context context) {

        // Built in code with a null attribute set rather than inflated; the caller is responsible
        // for adding it to a parent.
        WebView wv = new WebView(context, null);
        // WebView 参数设置
        WebSettings webSetting = wv.getSettings();
        // Appends " Native_APP" to the default user agent, so every request and page script sees
        // that marker.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " Native_APP");
        webSetting.setAllowFileAccess(true);// 文件可访问
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 将图片调整到适合webview的大小
        webSetting.setSupportZoom(true);// 支持缩放
        webSetting.setBuiltInZoomControls(false);// 不启用原生的缩放
        webSetting.setBlockNetworkImage(false);// 显示网络图片
        webSetting.setUseWideViewPort(true);    //将图片调整到适合webview的大小
        //不支持多窗口
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);   //缩放至屏幕的大小
        //设置可以加载JS代码
        webSetting.setJavaScriptEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存模式
        webSetting.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSetting.setDatabaseEnabled(true);// 开启 database storage API 功能
        webSetting.setAppCacheMaxSize(20 * 1024 * 1024);// 缓存最多 20M
        // The storage directories come from KernelContext's application context, not from the
        // passed context; getDir with mode 0 creates them as private directories if they are
        // absent.
        String cacheDirPath = KernelContext.getApplicationContext().getDir("appcache", 0).getPath();
        String databasePath = KernelContext.getApplicationContext().getDir("databases", 0).getPath();
        //设置缓存
        webSetting.setAppCachePath(cacheDirPath);
        webSetting.setDatabasePath(databasePath);
        webSetting.setAppCacheEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // setMixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android 5.0以上 WebView默认不支持同时加载Https和Http混合模式
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        return wv;
    }
}
