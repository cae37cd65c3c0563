/*
 * Loads the index payload and a child list through an IndexModel and passes both results to
 * view.onData, one as an IndexDataBean and one as a List<ChildBean>. Both methods use the same
 * retry, result-check, scheduling and lifecycle chain ending in an ErrorSubscriber, and a failed
 * request calls view.onError along with the fixed error string. They differ in StatusCode use:
 * only loadChildren posts CODE_SECOND, and only when a reply arrives.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.model.StatusCode;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.IndexDataBean;
import com.dalmenex.mvp.contract.IndexContract;
import com.dalmenex.mvp.impl.IndexModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class IndexPresenter extends BasePresenter<IndexContract.IndexApi, IndexContract.IndexView> {

    public IndexPresenter(Context context, IndexContract.IndexView view) {
        super(new IndexModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    /**
     * Requests the index payload; no path in this method posts a StatusCode, so EventBus listeners
     * get no signal from it.
     */
    public void loadIndexData() {
        model.getIndexData()
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    // Shows the message first and then calls onError; loadChildren calls them in
                    // the opposite order.
                    private void showLoadError(Throwable throwable) {
                        view.showMessage(context.getString(R.string.wlycqshcs));
                        view.onError();
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        handleIndexData((BaseObject<IndexDataBean>) o);
                    }

                    // Code 0 with a null payload, or a non-zero code with a null message, leaves
                    // the view without any callback.
                    private void handleIndexData(BaseObject<IndexDataBean> result) {
                        if (result.getCode() == 0) {
                            if (result.getData() != null) {
                                view.onData(result.getData());
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Requests the child list; an empty but non-null list still reaches onData, unlike the
     * FreeDataPresenter lists, which route empty results to onEmpty.
     */
    public void loadChildren() {
        model.getChildList()
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    private void showLoadError(Throwable throwable) {
                        view.onError();
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        handleChildren((BaseObject<List<ChildBean>>) o);
                    }

                    private void handleChildren(BaseObject<List<ChildBean>> result) {
                        // CODE_SECOND goes out on every reply but not on a request failure, where
                        // doOnError calls onError instead.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            if (result.getData() != null) {
                                view.onData(result.getData());
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }
}
