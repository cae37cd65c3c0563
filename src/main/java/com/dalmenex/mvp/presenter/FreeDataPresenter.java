/*
 * Loads free-goods lists and a user's goods id, and submits a claim, through a FreeGoodsModel,
 * turning each server reply into a call on the FreeGoodsView. Every public method builds the same
 * chain: the model observable, retries via RetryFunc(2, 10), the result-check and scheduling
 * transformers, a doOnError that posts StatusCode.CODE_SECOND and shows a fixed string, the
 * lifecycle binding, and an ErrorSubscriber whose onNext casts the emission and dispatches on the
 * reply code. The methods share only the inherited model, view, context and component, so each
 * call opens an independent request and they can be called in any order. None of them posts
 * CODE_FIRST.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.model.StatusCode;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FreeDataBean;
import com.dalmenex.mvp.contract.FreeGoodsContract;
import com.dalmenex.mvp.impl.FreeGoodsModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class FreeDataPresenter extends BasePresenter<FreeGoodsContract.FreeGoodsApi, FreeGoodsContract.FreeGoodsView> {
    public FreeDataPresenter(Context context, FreeGoodsContract.FreeGoodsView view) {
        super(new FreeGoodsModel(), view, context);
    }

    /**
     * Adds nothing to BasePresenter's handling, and the request chains below do not call it
     * directly.
     */
    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    /**
     * Requests the full list with getFreeGoodsList and sends a non-empty result to view.onList.
     */
    public void loadFreeData() {
        // retryWhen comes before checkResultTransformer, so an error raised by the result check is
        // not retried.
        model.getFreeGoodsList()
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showLoadError(throwable);
                    }

                    // Runs only for errors that get past retryWhen, and before those errors reach
                    // the ErrorSubscriber, so the view can get this fixed message as well as
                    // whatever the subscriber does with the same error.
                    private void showLoadError(Throwable throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object o) {
                        // The cast is unchecked: because of erasure only BaseObject is verified at
                        // runtime, so a list of another element type would only show up as a
                        // ClassCastException where FreeDataBean elements are read.
                        handleFreeData((BaseObject<List<FreeDataBean>>) o);
                    }

                    private void handleFreeData(BaseObject<List<FreeDataBean>> result) {
                        // Posted before the code is inspected, so the end signal goes out for
                        // success and server-side failure alike; doOnError posts it for request
                        // failures.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            // A null list and an empty list are handled alike: code 0 with data []
                            // calls onEmpty rather than onList with zero items.
                            if (result.getData() != null && result.getData().size() > 0) {
                                view.onList(result.getData());
                            } else {
                                view.onEmpty();
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as loadFreeData; the only difference is that a non-empty
     * list goes to view.onList2, so the view can tell the two results apart.
     */
    public void loadFreeDataAlt() {
        model.getFreeGoodsList()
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
                        handleFreeDataAlt((BaseObject<List<FreeDataBean>>) o);
                    }

                    private void handleFreeDataAlt(BaseObject<List<FreeDataBean>> result) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                view.onList2(result.getData());
                            } else {
                                view.onEmpty();
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches user info with getFreeUserInfo and passes on only the goods_id field of the payload.
     */
    public void loadGoodsId() {
        model.getFreeUserInfo()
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
                        handleGoodsId((BaseObject<BaseInfoBean>) o);
                    }

                    private void handleGoodsId(BaseObject<BaseInfoBean> result) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            // With code 0 but no payload, the server message goes to onDialogMsg,
                            // and it can be null because the message is not checked on this
                            // branch.
                            if (result.getData() != null) {
                                view.onGoods_id(result.getData().getGoods_id());
                            } else {
                                view.onDialogMsg(result.getMessage());
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Claims the item with the given id via claimFreeGoods; any payload is ignored and only the
     * code decides the outcome.
     */
    public void submitAction(String id) {
        model.claimFreeGoods(id)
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
                        // Cast to the raw BaseObject because only getCode and getMessage are read.
                        handleSubmit((BaseObject) o);
                    }

                    private void handleSubmit(BaseObject result) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            // The argument 2 is a fixed value passed to the view, not taken from
                            // the reply.
                            view.onSuccess(2);
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Calls getFreeGoodsPage, which takes no arguments here, and reports through the same onList
     * and onEmpty pair as loadFreeData, so the view cannot tell which of the two filled the list.
     */
    public void loadFreeDataByType() {
        model.getFreeGoodsPage()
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
                        handleFreeDataByType((BaseObject<List<FreeDataBean>>) o);
                    }

                    // Same dispatch as loadFreeData: code 0 with items calls onList, code 0 with
                    // null or no items calls onEmpty, and other codes show a non-null server
                    // message.
                    private void handleFreeDataByType(BaseObject<List<FreeDataBean>> result) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (result.getCode() == 0) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                view.onList(result.getData());
                            } else {
                                view.onEmpty();
                            }
                        } else if (result.getMessage() != null) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }
}
