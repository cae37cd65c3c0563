/*
 * Base RxJava subscriber that turns any error into a NetError. It routes the error either to the
 * provider's global handler or to the subclass's onFailure.
 */
package com.dalmenex.http;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.UnknownHostException;

import org.json.JSONException;

import rx.Subscriber;

/**
 * 网络监听泛型
 */
public abstract class ResultSubscriber<T extends BaseResult> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A null throwable is ignored and reaches neither handler.
        if (e != null) {
            NetError error;
            // Other throwables get fixed codes: unknown host 1, Gson or org.json parse errors 0,
            // anything else 5; an existing NetError is kept as is.
            if (!(e instanceof NetError)) {
                if (e instanceof UnknownHostException) {
                    error = new NetError(e, 1);
                } else if (e instanceof JSONException || e instanceof JsonParseException
                        || e instanceof JsonSyntaxException) {
                    error = new NetError(e, 0);
                } else {
                    error = new NetError(e, 5);
                }
            } else {
                error = (NetError) e;
            }
            //拦截统一处理
            if (useGlobalErrorHandler() && RetrofitManager.getProvider() != null &&
                    RetrofitManager.getProvider().shouldHandleError(error)) {
                // When the provider claims the error, onFailure is skipped, so subclasses see only
                // unclaimed failures.
                return;
            }
            onFailure(error);
        }
    }

    /**
     * 请求异常:
     * 1.协议异常，没有网络等问题
     * 2.数据解析异常
     */
    protected abstract void onFailure(NetError error);

    /**
     * 是否使用统一的错误拦截器
     */
    protected boolean useGlobalErrorHandler() {
        return true;
    }
}
