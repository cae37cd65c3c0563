/*
 * Shows a WebView that loads the server's authorize endpoint with the session's Authorization
 * header, then scans each finished page for a user JSON record. onInitView places the WebView in
 * the x5_pop container, registers the java_obj bridge, and installs a client whose onPageFinished
 * sends the page HTML to InJavaScriptLocalObj.getSource. When that HTML holds a user record, it is
 * parsed with gson and saved to UserSession, and the activity closes.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.pelrania.myutils.Logger;
import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 第二次授权
 */
public class Authorization2Activity extends BaseActivity {

    private WebView webView;
    private ViewGroup x5_pop;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web;
    }

    @Override
    protected void onInitView() {
        // initViews must run first: it looks up x5_pop, and the addView call below needs that
        // container to be non-null.
        initViews();
        setTvTitle("淘宝授权");

        webView = new WebView(this, null);
        x5_pop.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }
        });

        // The name java_obj must match window.java_obj in the script injected from onPageFinished.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");

        Map<String, String> map = new HashMap<String, String>();
        // The header value is the token type, a space, then the token; e.g. type Bearer and token
        // abc give 'Bearer abc'.
        map.put("Authorization", UserSession.getInstance().getTokenData().getToken_type() +" "+ UserSession.getInstance().getToken());

        // Only this first request carries the header map; URLs reloaded by the client below are
        // requested without it.
        webView.loadUrl(ApiManager.getBaseUrl() + "api/tb/authorize", map);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading  url : " + url);
                // Every non-empty URL is reloaded in this same WebView and true is returned, so
                // navigation stays inside the app.
                if (!url.equals("")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load, the page's inner HTML, wrapped in head tags, is passed to
                // getSource through the bridge.
                view.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

        });
    }

    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getSource(String html) {

            Log.d("html=", html);
            // A page is taken as the user record only if all four keys appear anywhere in its
            // text; any other page is ignored.
            if (html.contains("mobile") && html.contains("id") &&
                    html.contains("tb_auth") && html.contains("user_score")) {
                Logger.e("html=" + html);
                // Keeps the text from the first '{' to the last '}', e.g. '<pre>{"id":1}</pre>'
                // becomes '{"id":1}'.
                html = html.substring(html.indexOf("{"), html.lastIndexOf("}") + 1);
                // gson is not declared in this class, so it comes from the superclass.
                UserBean userBean = gson.fromJson(html, UserBean.class);

                UserSession.getInstance().saveUser(userBean);

                Logger.e("src = " + html);
                ToastUtils.showCenterText("淘宝授权成功");
                finish();
            }
        }
    }

    private void initViews() {
        initView();
        x5_pop = (ViewGroup) findViewById(R.id.x5_pop);

        // Back steps through the WebView history first and closes the activity only when no
        // earlier page is left.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Builds a separately configured WebView for the given context, with an agent marker, caching,
     * DOM storage, JavaScript and geolocation on, and a client that lets the WebView load every
     * URL itself.
     */
    public WebView initX5(Context context) {
        WebView webView = new WebView(context, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }
        });

        android.webkit.WebSettings webSetting = webView.getSettings();
        // Keeps the default agent string and appends a ' Native_APP' token.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " Native_APP");
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Each store gets its own app-private directory from getDir with mode 0.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting
                .setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // createInstance must precede getInstance, which throws if no instance exists yet.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
        return webView;
    }
}
