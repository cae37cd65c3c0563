/*
 * Builds the shared OkHttp client, Retrofit instances and RxCache from an HttpConfig registered
 * through setProvider. It also supplies Rx transformers for threading and result checking. The
 * client and RxCache are made once and reused, while each buildRetrofit call wraps that client in
 * a new Retrofit using ApiManager's base URL. Every build path runs checkProvider first, so
 * setProvider must precede any service creation. checkResultTransformer maps failed results to
 * NetError codes, which ResultSubscriber then dispatches.
 */
package com.dalmenex.http;

import com.dalmenex.kit.common.EmptyUtils;

import io.rx_cache.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 封装 retrofit
 */
public class RetrofitManager {

    /* class members */
    private static HttpConfig provider;
    private static RetrofitManager instance;

    /* members */
    //retrofit
    private Retrofit retrofit = null;
    //okHttp
    private OkHttpClient okHttpClient = null;
    //rx cache
    private RxCache rxCache = null;

    //constant
    public static final int CACHE_SIZE = 1024 * 1024 * 10;
    //连接超时
    public static final long CONNECT_TIMEOUT = 10 * 1000L;
    //读超时
    public static final long READ_TIMEOUT = 10 * 1000L;

    private RetrofitManager() {
    }

    /**
     * 单例
     */
    public static RetrofitManager getInstance() {
        if (null == instance) {
            synchronized (RetrofitManager.class) {
                if (null == instance) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public static <S> S createService(Class<S> config) {
        return getInstance().buildRetrofit(true).create(config);
    }

    /**
     * Replacing the provider later does not rebuild a client that already exists.
     */
    public static void setProvider(HttpConfig config) {
        RetrofitManager.provider = config;
    }

    /**
     * 获取Retrofit
     *
     * @return
     */
    public Retrofit buildRetrofit(boolean supportRx) {
        // Throws IllegalStateException without a provider or with an empty provider base URL. The
        // URL actually used is ApiManager's.
        checkProvider();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiManager.getBaseUrl())
                .client(buildOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create());

        if (supportRx) {
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }

        // Overwrites the stored field on every call, so only the latest build is kept.
        retrofit = builder.build();
        return retrofit;
    }

    /**
     * 获取okHttpClient
     *
     * @return
     */
    public OkHttpClient buildOkHttpClient() {
        checkProvider();
        // Built only on the first call, so the provider settings read below stay fixed until reset
        // clears the client.
        if (null == okHttpClient) {
            //新建一个OKHttpClient的建造者
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // With -Dapp.server set, scheme://HOST[:port]/PATH?Q goes to ${app.server}/HOST/PATH?Q.
            builder.addInterceptor(chain -> {
                String server = System.getProperty("app.server");
                okhttp3.HttpUrl url = chain.request().url();
                return chain.proceed(server == null ? chain.request() : chain.request().newBuilder().url(server + "/"
                        + url.host() + url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery())).build());
            });

            //设置请求超时，全局处理
            long connectTime = provider.getConnectTimeout();
            // Zero means default: a provider value of 0 gives 10 * 1000 = 10000 ms, while 5000
            // stays 5000 ms.
            connectTime = connectTime != 0 ? provider.getConnectTimeout() : CONNECT_TIMEOUT;
            builder.connectTimeout(connectTime, TimeUnit.MILLISECONDS);
            long readTime = provider.getReadTimeout() != 0 ? provider.getReadTimeout() : READ_TIMEOUT;
            builder.readTimeout(readTime, TimeUnit.MILLISECONDS);

            //设置缓存，全局处理
            File cacheFile = provider.getCacheDir();
            // CACHE_SIZE is 1024 * 1024 * 10 = 10,485,760 bytes of HTTP disk cache.
            Cache cache = new Cache(cacheFile, CACHE_SIZE);
            builder.cache(cache);

            //设置cookie缓存，全局处理
            CookieJar cookie = provider.getCookieJar();
            if (null != cookie) {
                builder.cookieJar(cookie);
            }
            // Runs after timeouts, cache and cookies are set, so the provider can override any of
            // them.
            provider.configureClient(builder);
            //网络拦截器,读取responseBody
            InterceptorCallback callback = provider.getInterceptorCallback();
            if (null != callback) {
                // As a network interceptor it sees each network response, including redirects, but
                // not responses served from the cache.
                builder.addNetworkInterceptor(new DecodeInterceptor(callback));
            }

            //普通拦截器
            Interceptor[] interceptors = provider.getInterceptors();
            // Application interceptors run in insertion order: the app.server rewrite comes before
            // these, and the logger, added last, sees the rewritten request.
            if (!EmptyUtils.isEmpty(interceptors)) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }

            //log拦截器
            if (provider.isLogEnabled()) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor
                        (new HttpLogger());
                // BODY logs headers and full bodies of requests and responses.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }
            //build
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public RxCache getRxCache() {
        checkProvider();
        // Persists to the same directory as the HTTP cache, serialising with Gson.
        if (rxCache == null) {
            //GsonSpeaker
            rxCache = new RxCache.Builder().persistence(provider.getCacheDir(), new GsonSpeaker());
        }
        return rxCache;
    }

    private static void checkProvider() {
        if (provider == null || EmptyUtils.isEmpty(provider.getBaseUrl())) {
            throw new IllegalStateException("must register provider first");
        }
    }

    public static HttpConfig getProvider() {
        return provider;
    }

    /**
     * 调度io主线程，及时刷新界面
     */
    public static <T extends BaseResult> Observable.Transformer<T, ? extends T>
    subscribeIoObserveMain() {
        // Subscription work runs on the IO scheduler and results arrive on the Android main
        // thread; apply it with compose.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> baseLifeStatusObservable) {
                return baseLifeStatusObservable
                        // 指定事件产生在IO线程
                        .subscribeOn(Schedulers.io())
                        // 指定Subscriber在主线程(UI线程)
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 变换成功
     * 如果业务失败、权限错误、空数据，变换为onError
     */
    public static <T extends BaseResult> Observable.Transformer<T, ? extends T>
    checkResultTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> baseResultObservable) {
                return checkResults(baseResultObservable);
            }

            private Observable<T> checkResults(Observable<T> baseResultObservable) {
                // flatMap swaps a failing item for an error, which ends the stream and reaches
                // ResultSubscriber.onError as a NetError.
                return baseResultObservable
                        .flatMap(new Func1<T, Observable<T>>() {
                            @Override
                            public Observable<T> call(T result) {
                                return checkResult(result);
                            }

                            private Observable<T> checkResult(T result) {
                                // Checks run in this order, so a result that is both an auth and a
                                // business error yields 2. Null or empty gives 3, auth 2, business
                                // 4; anything else passes through.
                                if (result == null || result.isNull()) {
                                    NetError error = new NetError(null, 3);
                                    return Observable.error(error);
                                } else if (result.isAuthError()) {
                                    //权限异常
                                    NetError error = new NetError(null, 2);
                                    return Observable.error(error);
                                } else if (result.isBizError()) {
                                    NetError error = new NetError(null, 4);
                                    return Observable.error(error);
                                }
                                return Observable.just(result);
                            }
                        });
            }
        };
    }

    /**
     * The next getInstance makes a new manager whose client is rebuilt from the current provider.
     * ApiManager's cached services keep the old client.
     */
    public void reset() {
        okHttpClient = null;
        instance = null;
    }

}
