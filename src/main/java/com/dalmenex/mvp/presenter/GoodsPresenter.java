/*
 * Runs three goods requests through GoodsListModel and reports their results to a GoodsListView.
 * fetchGoodsList and fetchGoodsDetail post StatusCode.CODE_FIRST on EventBus before starting and
 * CODE_SECOND when a response or error arrives, and they report success only as a numeric tag.
 * loadGoodsList posts no CODE_FIRST and passes the returned list to onList. All three share one
 * chain: a RetryFunc retry, RetrofitManager's two transformers, a doOnError that shows the
 * wlycqshcs string, the view's lifecycle binding and an ErrorSubscriber.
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
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.contract.GoodsListContract.GoodsListApi;
import com.dalmenex.mvp.contract.GoodsListContract.GoodsListView;
import com.dalmenex.mvp.impl.GoodsListModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class GoodsPresenter extends BasePresenter<GoodsListApi, GoodsListView> {

    public GoodsPresenter(Context component, GoodsListView view) {
        super(new GoodsListModel(), view, component);
    }

    @Override
    public void onException(Context context, Exception e) {
        super.onException(context, e);
    }

    public void fetchGoodsList(String keyword) {
        // CODE_FIRST is posted synchronously before the request is built, so it precedes any
        // CODE_SECOND posted from either result path.
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        // keyword goes to getGoodsById here but to getGoodsByKey in fetchGoodsDetail; the response
        // data is never read, only its code.
        model.getGoodsById(keyword)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject>(component) {
                    @Override
                    public void onNext(BaseObject obj) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (obj.getCode() == 0) {
                            // 10003 here versus 10004 in fetchGoodsDetail is the only thing that
                            // tells the view's onSuccess which of the two requests finished.
                            view.onSuccess(10003);
                        } else {
                            if (obj.getMessage() != null) {
                                view.showMessage(obj.getMessage());
                            }
                        }
                    }
                });
    }

    public void fetchGoodsDetail(String keyword) {
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        // Same flow as fetchGoodsList apart from the model call and the success tag.
        model.getGoodsByKey(keyword)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject>(component) {
                    @Override
                    public void onNext(BaseObject obj) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (obj.getCode() == 0) {
                            view.onSuccess(10004);
                        } else {
                            if (obj.getMessage() != null) {
                                view.showMessage(obj.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadGoodsList() {
        // No CODE_FIRST is posted here, and a delivered response posts no CODE_SECOND either; only
        // the error path posts CODE_SECOND, without a preceding CODE_FIRST from this method.
        model.getGoodsList()
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<List<GoodsDataBean>>>(component) {
                    @Override
                    public void onNext(BaseObject<List<GoodsDataBean>> obj) {
                        // Code 0 passes getData() straight to onList; other codes show the server
                        // message when it is non-null.
                        if (obj.getCode() == 0) {
                            view.onList(obj.getData());
                        } else {
                            if (obj.getMessage() != null) {
                                view.showMessage(obj.getMessage());
                            }
                        }
                    }
                });
    }

}
