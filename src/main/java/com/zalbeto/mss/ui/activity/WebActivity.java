/*
 * Hosts a web page in a WebView built at runtime and turns some in-page navigation into app
 * screens. onInitView reads a serialized TopicBean from the intent, builds the WebView with
 * initX5, puts it into x5_pop and loads the bean's URL. A WebViewClient then keeps the title bar
 * in step with page titles, hands one custom scheme to the system, and sends item-detail URLs to
 * ShopDetailsActivity. goods_id and detailNavigating are shared by that client, the llSearch
 * button and a delayed reset task. Back presses step through the WebView history before closing,
 * and a long press on an image offers to save it.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.ImageSaveUtils;

import java.io.Serializable;
import java.util.Collections;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private View llSearch;
    private ViewGroup x5_pop;
    String goods_id = "";
    /**
     * Set right after a detail screen is opened. Until the delayed reset clears it, later detail
     * URLs are swallowed without starting another screen.
     */
    private boolean detailNavigating;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web_sq;
    }

    @Override
    protected void onInitView() {
        initViews();
        // Without a "bean" extra nothing after initViews runs, so webView stays null; both back
        // handlers check for that.
        TopicBean bean = (TopicBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // For these six topic names the right-hand button becomes a home icon that just closes
            // this screen.
            if ("天猫超市".equals(bean.getName()) || "天猫精选".equals(bean.getName()) || "天猫国际".equals(bean.getName()) || "聚划算".equals(bean.getName()) || "淘宝特卖".equals(bean.getName()) || "爱淘宝".equals(bean.getName())) {
                ivBtn.setImageResource(R.drawable.ic_shouye);
                ivBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            setTvTitle(bean.getName());
            // The WebView is created here rather than taken from the layout, so the settings made
            // in initX5 are in place before the first load.
            webView = (WebView) initX5(this);
            x5_pop.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            webView.loadUrl(bean.getUrl());
            Logger.e("bean.getUrl():" + bean.getUrl());
            webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
            webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A title update after each load. An empty title leaves the bar as it is, and
                    // a title that begins with "http" (which may be just the address) is skipped.
                    String pageTitle = view.getTitle();
                    if (TextUtils.isEmpty(pageTitle)) {
                        return;
                    }

                    if (!pageTitle.startsWith("http")) {
                        setTvTitle(pageTitle);
                    }
                }


                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load instead of going on, so such pages
                    // stay blank.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.e("url:" + url);
                    Uri uri = Uri.parse(url);
                    if (uri == null) {
                        return false;
                    }
                    // A URL whose scheme matches the case below goes by ACTION_VIEW to whatever
                    // installed app handles it. Returning true keeps the WebView from loading it
                    // itself.
                    switch (uri.getScheme()) {
                        case "imeituan":
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent1);
                            return true;

                    }

                    // This check uses contains, where onPageFinished uses startsWith. It reads the
                    // title of the page being left, because the new URL has not loaded yet.
                    String pageTitle = view.getTitle();
                    if (!TextUtils.isEmpty(pageTitle)) {
                        if (!pageTitle.contains("http")) {
                            setTvTitle(pageTitle);
                        }

                    }

                    // Four patterns mark an item-detail page, one of them the percent-encoded form
                    // found inside another URL's parameters. Every match returns true, so the
                    // WebView never shows these pages, even when no id is found.
                    if (url.contains("detail.tmall.com/item.htm") ||
                            url.contains("detail.m.tmall.com/item.htm") ||
                            url.contains("core/detail") ||
                            url.contains("detail.m.tmall.com%2Fitem.htm") ) {
                        Logger.e("进入详情:" + url);
                        // An "id" query parameter replaces goods_id. Without one, a goods_id kept
                        // from an earlier URL within the reset window is reused. For a URL ending
                        // "item.htm?id=123", goods_id becomes "123".
                        if (!TextUtils.isEmpty(uri.getQueryParameter("id")))
                            goods_id = uri.getQueryParameter("id");
                        if (!TextUtils.isEmpty(goods_id)) {
                            Logger.e("进入详情 goods_id :" + goods_id);
                            if (!detailNavigating) {
                                detailNavigating = true;
                                //中转详情

                                GoodsDataBean bean = new GoodsDataBean();
                                // The id must parse as a long.
                                bean.setGoods_id(Long.parseLong(goods_id));
                                Intent intent = new Intent(WebActivity.this, ShopDetailsActivity.class);
                                intent.putExtra("bean", (Serializable) bean);
                                startActivity(intent);

                                // After 2000 ms the guard is lifted and goods_id is cleared. From
                                // then on the llSearch button does nothing until another detail
                                // URL supplies an id.
                                TaskScheduler.getInstance().runDelayed(2000, new TaskScheduler.DelayedCallback() {
                                    @Override
                                    public void postDelayed() {
                                        detailNavigating = false;
                                        goods_id = "";
                                    }
                                });

                            }
                        }
                        return true;
                    }
                    return false;
                }
            });

            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WebView mWebView = (WebView) v;
                    // The hit-test result describes the element under the last touch. Unknown
                    // targets return false, so the default long-press handling still runs for
                    // them.
                    WebView.HitTestResult result = mWebView.getHitTestResult();
                    if (null == result)
                        return false;
                    int type = result.getType();
                    if (type == WebView.HitTestResult.UNKNOWN_TYPE) return false;
                    // 这里可以拦截很多类型，我们只处理图片
                    switch (type) {
                        //case 图片
                        case WebView.HitTestResult.IMAGE_TYPE:
                            Logger.e("1 :" + result.getExtra());
                            final NormalDialog dialog = new NormalDialog(WebActivity.this);
                            dialog.content("保存图片到本地").btnText("取消", "保存").setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // getExtra() holds the image source: a web address or a
                                    // base64 data URI.
                                    savePicture(result.getExtra());
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                            break;

                    }
                    // Every other known type, image or not, is consumed here, so the default
                    // long-press behavior never runs for them.
                    return true;
                }
            });
        }
    }

    private void initViews() {
        // initView comes from BaseActivity and must run before ivBack and ivBtn are used.
        initView();
        x5_pop = (ViewGroup) findViewById(R.id.x5_pop);
        llSearch = findViewById(R.id.llSearch);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button acts like the hardware back key: it steps back in web
                // history, or closes the screen when there is none.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while goods_id holds an id taken from a detail URL, and then opens the
                // same screen as the automatic redirect.
                if (TextUtils.isEmpty(goods_id)) return;
                GoodsDataBean bean = new GoodsDataBean();
                bean.setGoods_id(Long.parseLong(goods_id));
                Intent intent = new Intent(WebActivity.this, ShopDetailsActivity.class);
                intent.putExtra("bean", (Serializable) bean);
                startActivity(intent);
            }
        });
        findViewById(R.id.llMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled. With history, the event is consumed by returning false and
        // never reaches super. Without history the activity finishes and the event still passes to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return false;
            } else {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns a configured WebView that is not yet attached; the caller adds it to a parent and
     * sets its client.
     */
    public WebView initX5(Context activityContext) {
        WebView webView = new WebView(activityContext);
        WebSettings webSettings = webView.getSettings();

        //设置UA
        String oldUa = webSettings.getUserAgentString();
        // The suffix on the default user agent lets loaded pages see that they run inside this
        // app.
        String newUa = oldUa + " Native_APP";
        webSettings.setUserAgentString(newUa);

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);

        //是否允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //设置是否支持缩放，默认为true
        webSettings.setSupportZoom(true);
        //设置是否显示缩放控件
        webSettings.setBuiltInZoomControls(false);
        //是否阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //告诉webview启用js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_DEFAULT uses a cached response when its cache headers allow, and the network
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT
                //根据cache-control决定是否从网络上取数据。
        );

        //设置应用缓存路径
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        // getDir with mode 0 creates each directory if it is missing, under the app's private data
        // area.
        String appCachePath = getApplicationContext().getDir("appcache", 0).getPath();
        String databasePath = getApplicationContext().getDir("databases", 0).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabasePath(databasePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // setMixedContentMode exists only from API 21, hence the version check. Compatibility mode
        // lets secure pages load some insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这句代码的含义是，支持Https与Http混合
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        return webView;
    }

    public void savePicture(String picUrl) {
        // An ordinary web image comes as its address: it is loaded and saved as the shared
        // pictures are.
        if (picUrl.startsWith("http")) {
            ImageSaveUtils.saveImg(this, Collections.singletonList(picUrl));
            return;
        }
        // Anything else is treated as base64 after its first comma.
        // "data:image/png;base64,iVBO..." keeps "iVBO...". With no comma, indexOf gives -1, so the
        // whole string is decoded.
        picUrl = picUrl.substring(picUrl.indexOf(",") + 1);
        Bitmap bitmap = base64ToBitmap(picUrl);
        boolean isSuccess = ImageSaveUtils.saveToSystemGallery(WebActivity.this, bitmap);
        if (isSuccess)
            ToastUtils.showCenterText("保存成功");
        else ToastUtils.showCenterText("保存失败");
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
