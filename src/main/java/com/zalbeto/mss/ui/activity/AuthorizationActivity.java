/*
 * Runs an OAuth authorization-code flow in an embedded WebView through the Alibaba Baichuan trade
 * SDK and reads the outcome back from the loaded page. onInitView builds the WebView, registers
 * the java_obj bridge, assembles the authorize URL from the stored app key and a callback carrying
 * the user's id, fills the taoke parameters from PreferenceStore, and calls openByUrl. Each
 * finished page has its HTML sent to InJavaScriptLocalObj.getSource. That method either saves a
 * user record and posts a refresh UserEvent, or shows a code/message result, and then closes the
 * activity. A header button opens Authorization2Activity as an alternative route.
 */
package com.zalbeto.mss.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.UserEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 淘宝授权
 */
public class AuthorizationActivity extends BaseActivity {

    private Map<String, String> exParams;
    /**
     * Built in onInitView and read by openByUrl, which therefore has to run after it; this field
     * is null until then.
     */
    private AlibcTaokeParams alibcTaokeParams = null;
    private AlibcShowParams alibcShowParams;

    private WebView webView;
    private ViewGroup x5_pop;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.e("shouldOverrideUrlLoading  url : " + url);
            if (!url.equals("")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("淘宝授权");
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button opens the second authorization screen, passing 1 along with
                // it.
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });

        // After 3000 ms the button gets its fallback label and the title is cleared.
        TaskScheduler.getInstance().runDelayed(3000L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                setTvBtn("淘宝授权(当下方授权无效时使用)");
                setTvTitle("");
            }
        });

        webView = new WebView(this, null);
        x5_pop.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        android.webkit.WebSettings webSetting = webView.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Keeps the default agent string and appends a ' Native_APP' token.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " Native_APP");
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setBlockNetworkImage(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }
        });
        // The name java_obj must match window.java_obj in the script injected from onPageFinished
        // in openByUrl.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        // Each PreferenceStore lookup here falls back to an empty string when its key is absent.
        String aliAppKey = PreferenceStore.getInstance().getString(Constants.aliAppKey,"");
        // The callback URL carries the current user's id as uid, so a session user must already
        // exist when this screen opens.
        String callbackUrl = "https://api.shop.example/api/tb/callAuthCode?uid=" + UserSession.getInstance().getUser().getId();
        // This is an authorization-code request: the stored app key goes in as client_id and
        // callbackUrl as redirect_uri.
        String authUrl = "https://oauth.m.taobao.com/authorize?response_type=code&client_id=" + aliAppKey + "&redirect_uri=" + callbackUrl + "&view=wap";

        // Constructed with empty values that the setters below then fill from stored adzone id,
        // pid and sub-pid.
        alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setAdzoneid(PreferenceStore.getInstance().getString(Constants.aliAdzoneId,""));
        alibcTaokeParams.setPid(PreferenceStore.getInstance().getString(Constants.aliPid,""));
        alibcTaokeParams.setSubPid(PreferenceStore.getInstance().getString(Constants.aliSubPid,""));

        //如下是TaokeParams 的扩展参数extraParams说明：
        //taokeAppkey 开发者申请的appKey

        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceStore.getInstance().getString(Constants.aliAppKey,"")); // appkey

        exParams = new HashMap<>();

        // The SDK receives the URL together with this activity's WebView, and the WebView is set
        // up before this call.
        openByUrl(authUrl);
    }

    private void initViews() {
        initView();

        x5_pop = (ViewGroup) findViewById(R.id.x5_pop);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView history first and closes the activity only when
                // no earlier page is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Opens authUrl through AlibcTrade.openByUrl with the native open type, an empty back URL and
     * the taoke parameters from onInitView. The client passed in sends each finished page into the
     * java_obj bridge, and the trade callback only logs success or failure.
     */
    private void openByUrl(String authUrl) {
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setBackUrl("");

        Map<String, String> exParams = new HashMap<String, String>();

        AlibcTrade.openByUrl(this, "", authUrl, webView, new WebViewClient() {
            //设置WebViewClient
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load, the page's inner HTML, wrapped in head tags, is passed to
                // getSource through the bridge.
                view.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

        }, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        }, showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                AlibcLogger.i("WebViewActivity", "request success");
            }

            @Override
            public void onFailure(int i, String s) {
                // A failure carries an SDK code and message; it is only logged, and the screen
                // stays open.
                AlibcLogger.e("WebViewActivity", "code=" + i + ", msg=" + s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy(), since WebView.destroy expects a
        // detached view; the bridge is unregistered first so pages can no longer call into it.
        if (webView != null) {
            if (x5_pop != null) {
                x5_pop.removeView(webView);
            }
            webView.removeJavascriptInterface("java_obj");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getSource(String html) {

            Log.d("html=", html);
            // A page is taken as the user record only if all four keys appear anywhere in its
            // text.
            if (html.contains("mobile") && html.contains("id") &&
                    html.contains("tb_auth") && html.contains("user_score")) {
                Logger.e("html=" + html);
                // Keeps the text from the first '{' to the last '}', e.g. '<pre>{"id":1}</pre>'
                // becomes '{"id":1}'.
                html = html.substring(html.indexOf("{"), html.lastIndexOf("}") + 1);
                UserBean userBean = gson.fromJson(html, UserBean.class);

                UserSession.getInstance().saveUser(userBean);

                Logger.e("src = " + html);
                ToastUtils.showCenterText("淘宝授权成功");
                // Posts event code 105 on the default EventBus so subscribers learn that the
                // stored user changed.
                EventBus.getDefault().post(new UserEvent(UserEvent.shuaxin));
                finish();
            }else if(html.contains("code") && html.contains("message")){
                int start = html.indexOf("{");
                int end = html.lastIndexOf("}");
                // A page with no '{', or whose last '}' comes before the first '{', has no object
                // to parse and is ignored; e.g. 'x}{' gives end 1 and start 2.
                if (start < 0 || end < start) {
                    return;
                }
                html = html.substring(start, end + 1);
                BaseObject baseObject;
                // Malformed JSON makes gson throw; the exception is caught, the page is ignored,
                // and the activity stays open.
                try {
                    baseObject = gson.fromJson(html, BaseObject.class);
                } catch (RuntimeException e) {
                    return;
                }
                // Without a message there is nothing to show, so the activity stays open for the
                // next page.
                if (baseObject == null || baseObject.getMessage() == null) {
                    return;
                }
                // A non-zero code is shown as an error message and code 0 shows the success text;
                // in both cases the activity then closes.
                if (baseObject.getCode()!=0){
                    ToastUtils.showCenterText(baseObject.getMessage());
                }else {
                    ToastUtils.showCenterText("淘宝授权成功");
                }
                finish();
            }
        }
    }
}
