/*
 * Loads goods pages and single goods records through a GoodsDetailModel and forwards each reply to
 * a GoodsDetailView. Every public method subscribes through the same chain of RetryFunc(2, 10)
 * retries, result check, scheduling, an error action and a lifecycle binding, ending in an
 * ErrorSubscriber whose onNext dispatches on the reply code. loadGoodsList also keeps track of
 * paging from its own arguments, while the three single-record loaders differ in the model call,
 * the view callback and whether they post StatusCode.CODE_SECOND on a reply. Request failures in
 * every method post CODE_SECOND and show the same fixed string.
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
import com.dalmenex.mvp.contract.GoodsDetailContract;
import com.dalmenex.mvp.impl.GoodsDetailModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class GoodsPresenter2 extends BasePresenter<GoodsDetailContract.GoodsDetailApi, GoodsDetailContract.GoodsDetailView> {
    public GoodsPresenter2(Context context, GoodsDetailContract.GoodsDetailView view) {
        super(new GoodsDetailModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    /**
     * Requests one page filtered by name, type and sort. pageSize and pageNum are captured by the
     * reply handler and unboxed there, so a null in either throws NullPointerException inside
     * onNext once the branch that reads it is reached.
     */
    public void loadGoodsList(String name, String type, String sort, Integer pageSize, Integer pageNum) {
        model.getGoodsPage(name, type, sort, pageSize, pageNum)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    private void showLoadError(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: only BaseObject is verified at runtime, so wrong element
                        // types would fail only where GoodsDataBean items are read.
                        handleGoodsList((BaseObject<List<GoodsDataBean>>) o);
                    }

                    private void handleGoodsList(BaseObject<List<GoodsDataBean>> result) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                view.onList(result.getData());
                                view.onSuccess(1);
                                // A short page marks the end: with pageSize 10 and 7 items the
                                // view gets onList, onSuccess(1) and then onNoMore, while a full
                                // page of 10 items skips onNoMore, so a further page may still
                                // exist.
                                if (result.getData().size() < pageSize) {
                                    view.onNoMore();
                                }
                            } else {
                                // An empty reply on pageNum 0 calls onEmpty, while on any other
                                // page, e.g. pageNum 3, it calls onNoMore instead, so onEmpty is
                                // kept for the first page.
                                if (pageNum == 0) {
                                    view.onEmpty();
                                } else {
                                    view.onNoMore();
                                }
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches via getGoodsInfo and delivers a non-null payload to onData.
     */
    public void loadGoodsDetail(String id) {
        model.getGoodsInfo(id)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    private void showLoadError(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        handleGoodsDetail((BaseObject<GoodsDataBean>) o);
                    }

                    // No StatusCode is posted on this reply path, unlike loadShopData; only a
                    // request failure posts CODE_SECOND. A code-0 reply with null data makes no
                    // view call.
                    private void handleGoodsDetail(BaseObject<GoodsDataBean> result) {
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
     * Looks up a goods record together with a shop id and reports success to onData2, so the view
     * can tell it apart from loadGoodsDetail's onData.
     */
    public void loadGoodsData(String goods_id, String shop_id) {
        model.getGoodsInfoWithShop(goods_id, shop_id)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    private void showLoadError(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        handleGoodsData((BaseObject<GoodsDataBean>) o);
                    }

                    // Code 502 is singled out and passed to onFailure with its value, so no
                    // message text is shown for it; other non-zero codes show the server message
                    // when there is one.
                    private void handleGoodsData(BaseObject<GoodsDataBean> result) {
                        if (result.getCode() == 0) {
                            if (result.getData() != null) {
                                view.onData2(result.getData());
                            }
                        } else if (502 == result.getCode()) {
                            view.onFailure(result.getCode());
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches by id with getGoodsDetail and reports to onShopData; unlike the two loaders above,
     * it posts CODE_SECOND before inspecting the reply.
     */
    public void loadShopData(String id) {
        model.getGoodsDetail(id)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    private void showLoadError(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        handleShopData((BaseObject<GoodsDataBean>) o);
                    }

                    private void handleShopData(BaseObject<GoodsDataBean> result) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            if (result.getData() != null) {
                                view.onShopData(result.getData());
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }
}
