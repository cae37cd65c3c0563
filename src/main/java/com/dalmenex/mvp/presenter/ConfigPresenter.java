/*
 * Fetches account configuration through BaseInfoModel and, on success, writes each returned key,
 * identifier, fee and commission rate into the PreferenceStore singleton under the matching
 * Constants key. Nothing is handed to the AccountView on success; the view only receives messages
 * when something fails. The request passes through RetryFunc, RetrofitManager's two transformers
 * and the view's lifecycle binding before an ErrorSubscriber gets it. Both the error path and a
 * delivered response post StatusCode.CODE_SECOND on EventBus.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.model.StatusCode;
import com.dalmenex.rxerror.handler.ErrorSubscriber;
import com.dalmenex.rxerror.handler.RetryFunc;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.AccountContract.AccountApi;
import com.dalmenex.mvp.contract.AccountContract.AccountView;
import com.dalmenex.mvp.impl.BaseInfoModel;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ConfigPresenter extends BasePresenter<AccountApi, AccountView> {

    /**
     * Uses a new BaseInfoModel as the model, whose getAccount call is the only request made here.
     */
    public ConfigPresenter(Context component, AccountView view) {
        super(new BaseInfoModel(), view, component);
    }

    @Override
    public void onException(Context context, Exception e) {
        super.onException(context, e);
    }

    public void loadConfig() {
        // retryWhen sits ahead of the transformers, so a retry resubscribes to the observable
        // returned by getAccount.
        model.getAccount()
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
                .subscribe(new ErrorSubscriber<BaseObject<BaseInfoBean>>(component) {
                    @Override
                    public void onNext(BaseObject<BaseInfoBean> obj) {
                        // CODE_SECOND is posted before the code check, so it goes out whether or
                        // not the server reports success.
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                        if (obj.getCode() == 0) {
                            // Persist the returned service keys and commission rates
                            PreferenceStore.getInstance().put(Constants.aliAppKey, (Object) String.valueOf(obj.getData().getApp_key()));
                            PreferenceStore.getInstance().put(Constants.aliAdzoneId, (Object) String.valueOf(obj.getData().getAdzoneid()));
                            PreferenceStore.getInstance().put(Constants.aliPid, (Object) obj.getData().getPid());
                            PreferenceStore.getInstance().put(Constants.aliSubPid, (Object) obj.getData().getSubpid());
                            PreferenceStore.getInstance().put(Constants.ztkApiKey, (Object) obj.getData().getZtk_apikey());
                            PreferenceStore.getInstance().put(Constants.ztkSid, (Object) obj.getData().getZtk_sid());
                            PreferenceStore.getInstance().put(Constants.hdkApiKey, (Object) obj.getData().getHdk_apikey());
                            // Code that reads these keys sees only what the last successful
                            // loadConfig stored; a failed or non-zero response leaves the previous
                            // values in place.
                            PreferenceStore.getInstance().put(Constants.operatorCommissionRate, (Object) obj.getData().getOperator_commission_rate());
                            PreferenceStore.getInstance().put(Constants.operatorShareCommissionRate, (Object) obj.getData().getOperator_share_commission_rate());
                            PreferenceStore.getInstance().put(Constants.fatherCommissionRate, (Object) obj.getData().getFather_commission_rate());
                            PreferenceStore.getInstance().put(Constants.fatherShareCommissionRate, (Object) obj.getData().getFather_share_commission_rate());
                            PreferenceStore.getInstance().put(Constants.tbkServiceFee, (Object) obj.getData().getTbk_service_fee());
                            PreferenceStore.getInstance().put(Constants.jdUnionId, (Object) obj.getData().getJd_unionid());
                            PreferenceStore.getInstance().put(Constants.jttAppKey, (Object) obj.getData().getJtt_appkey());
                            PreferenceStore.getInstance().put(Constants.jttAppId, (Object) obj.getData().getJtt_appid());
                            PreferenceStore.getInstance().put(Constants.tkFeeAdzoneId, (Object) String.valueOf(obj.getData().getTk_fee_adzoneId()));
                            PreferenceStore.getInstance().put(Constants.tkFeePid, (Object) obj.getData().getTk_fee_pid());
                            PreferenceStore.getInstance().put(Constants.tkSubFeePid, (Object) obj.getData().getTk_sub_fee_pid());
                        } else {
                            // A non-zero code stores nothing and only shows the server message
                            // when one is present.
                            if (obj.getMessage() != null) {
                                view.showMessage(obj.getMessage());
                            }
                        }
                    }
                });
    }

}
