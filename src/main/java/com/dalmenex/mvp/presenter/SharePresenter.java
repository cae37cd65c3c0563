/*
 * Fetches share data for one goods item through a ShareDataModel, either as separate values to
 * getShareData or as a JSON body to postShareData. Both results land in the view's
 * onShareDataBean. Each request posts StatusCode CODE_FIRST on the EventBus before it starts and
 * CODE_SECOND when it ends, whether by success, error code or exception, so subscribers can pair
 * the two events.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.model.StatusCode;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.contract.ShareContract;
import com.dalmenex.mvp.impl.ShareDataModel;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class SharePresenter extends BasePresenter<ShareContract.ShareApi, ShareContract.ShareView> {

    public SharePresenter(Context context, ShareContract.ShareView rootView) {
        super(new ShareDataModel(), rootView, context);
    }

    @Override
    public void handleError(Context mContext, Exception ex) {
        super.handleError(mContext, ex);
    }

    /**
     * Parameters arrive as zkPrice, jhPrice, pictUrl, isCoupon but are passed on as zkPrice,
     * isCoupon, pictUrl, jhPrice; keep that mapping if either signature changes.
     */
    public void requestShareData(String goodsId, String linkUrl, String title, String zkPrice, String jhPrice,
                                 String pictUrl, String isCoupon) {
        // CODE_FIRST is posted before the request is built, so each later path must post
        // CODE_SECOND to balance it.
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        // the API takes the last three values in reverse order
        ((ShareContract.ShareApi) model).getShareData(goodsId, linkUrl, title, zkPrice, isCoupon,
                pictUrl, jhPrice)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject<ShareDataBean>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<ShareDataBean>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        // Exceptions, including those left after retries, end here, after
                        // CODE_FIRST was already posted.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<ShareDataBean>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<ShareDataBean>>(component) {
                    @Override
                    public void onNext(BaseObject<ShareDataBean> object) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (object.getCode() == 0) {
                            // Data is passed on as is, so the view may get null when the code is 0
                            // but no data came back.
                            view.onShareDataBean(object.getData());
                        } else {
                            if (object.getMessage() != null) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same outcome handling as requestShareData. Here the seven values go into a RequestBean that
     * Gson serialises and that is sent with an explicit UTF-8 charset.
     */
    public void postShareData(String goodsId, String linkUrl, String title, String zkPrice, String jhPrice,
                              String pictUrl, String isCoupon) {
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        RequestBean requestBean = new RequestBean();
        requestBean.setGoods_id(goodsId);
        requestBean.setLink_url(linkUrl);
        requestBean.setTitle(title);
        requestBean.setZk_price(zkPrice);
        requestBean.setJh_price(jhPrice);
        requestBean.setIs_coupon(isCoupon);
        requestBean.setPict_url(pictUrl);
        // The charset is named explicitly here, while the other JSON bodies in these presenters
        // use plain application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        ((ShareContract.ShareApi) model).postShareData(body)
                .retryWhen(new RetryFunc(2, 10))
                .compose(RetrofitManager.<BaseObject<ShareDataBean>>checkResultTransformer())
                .compose(RetrofitManager.<BaseObject<ShareDataBean>>subscribeIoObserveMain())
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object throwable) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        view.showMessage(context.getString(R.string.wlycqshcs));
                    }
                })
                .compose(this.<BaseObject<ShareDataBean>>bindLifecycle(view))
                .subscribe(new ErrorSubscriber<BaseObject<ShareDataBean>>(component) {
                    @Override
                    public void onNext(BaseObject<ShareDataBean> object) {
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (object.getCode() == 0) {
                            view.onShareDataBean(object.getData());
                        } else {
                            if (object.getMessage() != null) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }
}
