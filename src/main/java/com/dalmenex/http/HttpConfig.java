package com.dalmenex.http;

import java.io.File;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface HttpConfig {

    /**
     * Only checked to be non-empty; requests use ApiManager's base URL.
     */
    public String getBaseUrl();

    public void configureClient(OkHttpClient.Builder builder);

    /**
     * 统一错误处理，如退出登录等
     * @return 是否拦截对视图层的传递
     */
    boolean shouldHandleError(NetError error);

    /**
     * 设置拦截器，如获取cookie，修改cookie等
     * @return 拦截器
     */
    Interceptor[] getInterceptors();

    /**
     * 可缺省
     */
    CookieJar getCookieJar();

    /**
     * 拦截器回调方法，可用作解析回话信息等
     * 可缺省
     */

    InterceptorCallback getInterceptorCallback();

    /**
     * 连接超时
     * 缺省10000
     * @return 单位 毫秒
     */
    long getConnectTimeout();

    /**
     * 读取超时
     * 缺省10000
     * @return 单位 毫秒
     */
    long getReadTimeout();

    /**
     * 设置是否打印log，如果打印使用的是自定义log
     * @return 是否打印
     */
    boolean isLogEnabled();

    /**
     * @return 获取缓存文件目录
     */
    File getCacheDir();

}
