/*
 * Application setup for the network layer. onCreate stores the instance, turns logging on or off
 * from isAppRelease, picks the base URL, initialises PreferenceStore and registers an HttpConfig
 * whose interceptor callback is requestHandler. On each request, requestHandler adds the static
 * headers from setHeader and, when a session token exists, an Authorization header. A 401 response
 * clears the saved token, and the first such response triggers refreshToken, guarded by the shared
 * token_401 flag. refreshToken sends the refresh call asynchronously and schedules a 10-second
 * check that posts a 401 event on EventBus if the flag is still set.
 */
package com.dalmenex.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.model.ValueHolder;
import com.dalmenex.http.ApiManager;
import com.dalmenex.http.HttpConfig;
import com.dalmenex.http.InterceptorCallback;
import com.dalmenex.http.NetError;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.http.client.RetrofitClient;
import com.dalmenex.http.client.api.TokenService;
import com.dalmenex.kit.StorageUtils;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.UserSession;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

public class MainApplication extends Application {
    public static Stack<Activity> activityList = new Stack<>();
    /**
     * Read once in onCreate to choose the base URL, but read again on every isLogEnabled call, so
     * changing it later affects only logging.
     */
    public static boolean isAppRelease = false;//是否正式发布
    private final String TAG = "XApplication";
    private static Application instance;
    public static String relation_id = "";
    public static String special_id = "";
    /**
     * Null until setHeader runs, and while it is null the request interceptor adds no static
     * headers.
     */
    private static Map<String, String> headerMap;
    /**
     * Set by the first 401 response so that only one refresh starts. Later 401s skip refresh while
     * it stays true, and the delayed check in refreshToken reads it.
     */
    public static boolean token_401;

    private static final String DEVICE = "Device";
    private static final String IMEI = "IMEI";
    private static final String APP_KEY = "App-Key";
    private static final String BUNDLE_ID = "Bundle-ID";
    private static final String SERVICER_ID = "Servicer-ID";
    private static final String VERSION = "Version";

    public static Application getInstance() {
        if (instance == null) {
            instance = new MainApplication();
            return instance;
        } else {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the provider is registered, because getCacheDir calls getInstance.
        instance = this;
        Logger.setLogEnabled(!isAppRelease);

        // The URL is stored before setProvider, because the provider's getBaseUrl reads ApiManager
        // on each call.
        if (isAppRelease) {
            //正式
            ApiManager.setBaseUrl("https://api.service.example/");
        } else {
            //测试
            ApiManager.setBaseUrl("http://test.service.example/");
        }

        PreferenceStore.init(this);
        // The provider adds no extra interceptors, no cookie jar and no client changes, declines
        // error handling, and routes every request and response through requestHandler.
        RetrofitManager.setProvider(new HttpConfig() {
            @Override
            public long getConnectTimeout() {
                return 0;
            }

            @Override
            public long getReadTimeout() {
                return 0;
            }

            @Override
            public File getCacheDir() {
                return StorageUtils.getDiskCacheDir(getInstance());
            }

            @Override
            public void configureClient(OkHttpClient.Builder builder) {

            }

            @Override
            public CookieJar getCookieJar() {
                return null;
            }

            @Override
            public String getBaseUrl() {
                return ApiManager.getBaseUrl();
            }

            @Override
            public boolean shouldHandleError(NetError error) {
                return false;
            }

            @Override
            public Interceptor[] getInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public InterceptorCallback getInterceptorCallback() {
                return requestHandler;
            }

            @Override
            public boolean isLogEnabled() {
                return !isAppRelease;
            }
        });
    }


    public static Map<String, String> getHeaderMap() {
        return headerMap;
    }

    private void setHeaderMap(Map<String, String> map) {
        MainApplication.headerMap = map;
    }

    /**
     * Replaces the whole map on each call, building a new one under six fixed header names.
     */
    public void setHeader(String device, String imei, String appKey,
                          String bundleId, String servicerId, String version) {
        Map<String, String> map = new HashMap<>();
        map.put(DEVICE, device);
        map.put(IMEI, imei);
        map.put(APP_KEY, appKey);
        map.put(BUNDLE_ID, bundleId);
        map.put(SERVICER_ID, servicerId);
        map.put(VERSION, version);
        setHeaderMap(map);
    }

    private InterceptorCallback requestHandler = new InterceptorCallback() {
        @Override
        public Request interceptRequest(Request request, Interceptor.Chain chain) {

            // Headers are added to a builder copy with addHeader, so existing headers of the same
            // name are kept, not replaced.
            Request.Builder newRequest = request.newBuilder();

            if (getHeaderMap() != null) {
                for (Map.Entry<String, String> entry : getHeaderMap().entrySet()) {
                    newRequest.addHeader(entry.getKey(), entry.getValue());
                }
            }

            // Authorization is added only when the user is logged in and both token data and a
            // non-empty token exist. For example, token type "Bearer" with token "abc" gives
            // "Bearer abc".
            if (UserSession.getInstance().isLoggedIn() &&
                    UserSession.getInstance().getTokenData() != null &&
                    !TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                String token = UserSession.getInstance().getTokenData().getToken_type() + " " + UserSession.getInstance().getToken();
                newRequest.addHeader("Authorization", token);
                Logger.e("token: added");
            }
            return newRequest.build();
        }

        @Override
        public Response interceptResponse(Response response, String url, Interceptor.Chain chain) {
            // Only 401 is acted on; every response, including other non-200 codes, is returned
            // unchanged.
            if (HttpURLConnection.HTTP_OK != response.code()) {
                if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code()) {
                    // 删除token, 清空登陆信息
                    UserSession.getInstance().saveToken("");
                    UserSession.getInstance().setRememberLogin(false);
                    boolean startRefresh;
                    // The check and the set happen together under the class lock, so concurrent
                    // 401 responses start only one refresh.
                    synchronized (MainApplication.class) {
                        startRefresh = !token_401;
                        if (startRefresh) {
                            token_401 = true;
                        }
                    }
                    if (startRefresh) {
                        refreshToken();
                    }
                }
            }
            return response;
        }
    };


    /**
     * 刷新token
     */
    synchronized public void refreshToken() {
        // 10 秒后若仍处于 401 状态，则发送 401 事件
        TaskScheduler.getInstance().schedule(10 * 1000, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                Logger.e("恢复刷新401");
                // Posts ValueHolder(401) only if token_401 is still set after 10 000 ms. This
                // timer is scheduled even when there is no token data to refresh with.
                if (token_401) {
                    EventBus.getDefault().post(new ValueHolder(401));
                }
            }
        });
        // Without token data, no refresh call is sent and only the delayed check remains.
        if (UserSession.getInstance().getTokenData() != null) {
            // The call is enqueued, so its result arrives after this method has returned.
            RetrofitClient.getInstance(ApiManager.getBaseUrl()).create(TokenService.class).refreshToken(UserSession.getInstance().getTokenData().getRefresh_token())
                    .enqueue(new Callback<BaseObject<TokenDataBean>>() {
                        @Override
                        public void onResponse(Call<BaseObject<TokenDataBean>> call, retrofit2.Response<BaseObject<TokenDataBean>> response) {
                            // Only HTTP 200 is handled. Body code 0 with data stores the new
                            // access token, the token data and expires_in under token_time; code 0
                            // without data, or any other code, logs out. Non-200 responses and
                            // failures leave the session unchanged.
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                if (response.body().getCode() == 0) {
                                    if (response.body().getData() != null) {
                                        UserSession.getInstance().setRememberLogin(true);
                                        UserSession.getInstance().saveToken(response.body().getData().getAccess_token());
                                        UserSession.getInstance().saveTokenData(response.body().getData());
                                        PreferenceStore.getInstance().put("token_time", response.body().getData().getExpires_in());
                                    } else {
                                        UserSession.getInstance().logout();
                                    }
                                } else {
                                    UserSession.getInstance().logout();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseObject<TokenDataBean>> call, Throwable t) {

                        }
                    });
        }
    }

}
