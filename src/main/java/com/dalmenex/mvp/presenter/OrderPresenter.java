/*
 * Loads rider order data for an OrderView through OrderModel. loadOrderList, loadOrderPage and
 * loadOrder fetch a list by ids, a list by status, or one order by code, and hand the data to
 * onList or onOrderBean; confirmOrder reuses the single-order request and reports onSuccess(1)
 * instead. Every method runs the same chain of retry, result check, scheduling, an error side
 * effect that posts CODE_SECOND and a network message, and lifecycle binding. Each response
 * handler posts CODE_SECOND before branching on the BaseObject code, and only confirmOrder posts
 * CODE_FIRST before its request.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.model.StatusCode;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.OrderBean;
import com.dalmenex.mvp.contract.OrderContract;
import com.dalmenex.mvp.impl.OrderModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * OrderModel   获取骑手订单数据
 * com.dalmenex.mvp.impl.
 */

public class OrderPresenter extends BasePresenter<OrderContract.OrderApi, OrderContract.OrderView> {

    public OrderPresenter(Context context, OrderContract.OrderView view) {
        super(new OrderModel(), view, context);
    }

    @Override
    public void onError2(Context context, Exception e) {
        super.onError2(context, e);
    }

    /**
     * Integer ids become strings by concatenation, so a null id is sent as the text "null" and 42
     * as "42".
     */
    public void loadOrderList(Integer order_id, Integer shop_id, Integer rider_id) {
        // retryWhen comes before checkResultTransformer, so only failures of the model call go to
        // RetryFunc; a failed result check goes straight on to doOnError and the ErrorSubscriber.
        model.getOrderList(order_id + "", shop_id + "", rider_id + "")
                .retryWhen(new RetryFunc(2,
                        10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // doOnError passes the throwable on after this side effect, so ErrorSubscriber
                    // still receives it.
                    public void handleError(Throwable error) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseObject<List<OrderBean>>) response);
                    }

                    public void handleResponse(BaseObject<List<OrderBean>> response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // On code 0 the list reaches the view only when data is non-null, and a
                        // null list makes no view call at all; a non-zero code shows the server
                        // message when there is one.
                        if (response.getCode() == 0) {
                            if (response.getData() != null)
                                view.onList(response.getData());
                        } else {
                            if (response.getMessage() != null) view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as loadOrderList, but the first query value is the order status, not an order id;
     * results go to the same onList callback, so the callback alone does not tell the two requests
     * apart.
     */
    public void loadOrderPage(Integer status, Integer shop_id, Integer rider_id) {
        model.getOrderListByStatus(status + "", shop_id + "", rider_id + "")
                .retryWhen(new RetryFunc(2,
                        10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseObject<List<OrderBean>>) response);
                    }

                    public void handleResponse(BaseObject<List<OrderBean>> response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (response.getCode() == 0) {
                            if (response.getData() != null)
                                view.onList(response.getData());
                        } else {
                            if (response.getMessage() != null) view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * order_code is passed as given, while rider_id is turned into text, with null becoming
     * "null".
     */
    public void loadOrder(String order_code, Integer rider_id) {
        model.getOrder(order_code, rider_id + "")
                .retryWhen(new RetryFunc(2,
                        10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseObject<OrderBean>) response);
                    }

                    public void handleResponse(BaseObject<OrderBean> response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (response.getCode() == 0) {
                            // Unlike the list methods, data is passed without a null check, so
                            // onOrderBean receives null when code is 0 and no data came back.
                            view.onOrderBean(response.getData());
                        } else {
                            if (response.getMessage() != null) view.showMessage(response.getMessage());
                        }
                    }
                });

    }

    /**
     * Issues the same model.getOrder call as loadOrder with the same arguments; it differs by
     * posting CODE_FIRST first and by reporting success as onSuccess(1) without passing the order
     * data to the view.
     */
    public void confirmOrder(String order_code, Integer rider_id) {
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        model.getOrder(order_code, rider_id + "")
                .retryWhen(new RetryFunc(2,
                        10))
                .compose(RetrofitManager.checkResultTransformer())
                .compose(RetrofitManager.subscribeIoObserveMain())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(bindLifecycle(view))
                .subscribe(new ErrorSubscriber(component) {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseObject<OrderBean>) response);
                    }

                    public void handleResponse(BaseObject<OrderBean> response) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        // Only code 0 reaches onSuccess(1); any other code shows the server
                        // message, if any, and gives the view no success or failure callback.
                        if (response.getCode() == 0) {
                            view.onSuccess(1);
                        } else {
                            if (response.getMessage() != null) view.showMessage(response.getMessage());
                        }
                    }
                });
    }
}
