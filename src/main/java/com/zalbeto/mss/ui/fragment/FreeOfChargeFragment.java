/*
 * Lists free-order goods from FreeDataPresenter and takes a user from a tap to opening the item's
 * coupon link through the Alibc trade SDK. The presenter reports back through the view methods:
 * onList replaces the list, onEmpty and onError switch the progress view, onDialogMsg asks for
 * confirmation, and onSuccess with code 2 opens the link. The position field carries the chosen
 * row across these asynchronous steps. It is set before any dialog or submit and read when the
 * answer arrives. Users who are not logged in go to LoginActivity, and logged-in users without
 * tb_auth of 1 go through taoBaoLogin first.
 */
package com.zalbeto.mss.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.dalmenex.mvp.contract.FreeGoodsContract;
import com.dalmenex.mvp.presenter.FreeDataPresenter;
import com.dalmenex.mvp.bean.FreeDataBean;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.activity.Authorization2Activity;
import com.zalbeto.mss.ui.activity.AuthorizationActivity;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.adapter.FreeAdapter;
import com.zalbeto.mss.util.dialog.FreeDialog;
import com.zalbeto.mss.util.dialog.Hint2Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeOfChargeFragment extends BaseFragment implements FreeGoodsContract.FreeGoodsView, ItemListener {


    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    FreeAdapter adapter;
    private ProgressActivity progressActivity;
    List<FreeDataBean> list;

    private FreeDataPresenter presenter;
    /**
     * Index into list of the item being claimed. It is written by onListener and onGoods_id and
     * read by the dialog buttons and onSuccess, so it must still index the same item when those
     * callbacks run.
     */
    private int position;
    /**
     * Time of the last accepted item tap in milliseconds; 0 means there has been none yet.
     */
    private long itemClickTime;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_free_charge;
    }

    @Override
    protected void onInitView() {
        presenter=new FreeDataPresenter(getContext(),this);
        initViews(mRootView);
        setTvTitle("免单");
        tvBtn.setText("我的免单");
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "my free orders" button needs a session; without one it opens the login
                // screen instead.
                if (UserSession.getInstance().isLoggedIn()){
                    activity.startActivity(new Intent(activity, FragmentActivity.class)
                            .putExtra("type", FragmentActivity.FRAGMENT_free_me));
                }else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }

            }
        });
        list=new ArrayList<>();
        XRecyclerViewHelper.init().setLinearLayout(getContext(), recyclerView);
        adapter=new FreeAdapter(getContext(), R.layout.item_shop_horizontal, list);
        recyclerView.setAdapter(adapter);

        // onList replaces the whole list on each result, so there is no paging and load-more stays
        // off.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                list.clear();
                initData();
            }
        });

        adapter.setListener(this);

        progressActivity.showLoading();

        initData();
    }
    public void initData(){
        presenter.loadFreeData();
    }
    private void initViews(View view) {
        initView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshLayout);
        progressActivity=(ProgressActivity) view.findViewById(R.id.progressActivity);
    }

    @Override
    public void onList(List<FreeDataBean> data) {
        // A null result leaves the list and the views as they were; otherwise the list is
        // replaced, not appended to.
        if (data!=null){
            progressActivity.showContent();
            list.clear();
            list.addAll(data);
            adapter.notifyDataSetChanged();
            refreshLayout.h();
        }
    }

    @Override
    public void onEmpty() {
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing),
                Constants.noDataMessage, Constants.tryOtherConditionsMessage);
        refreshLayout.h();
    }

    @Override
    public void onError() {
        refreshLayout.h();
        progressActivity.showError(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing),
                Constants.networkErrorMessage, Constants.checkNetworkRetryMessage,
            Constants.retryText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry clears the list first, then refetches the same way pull-to-refresh
                        // does.
                        list.clear();
                        initData();
                    }
                });
    }

    @Override
    public void onGoods_id(long num_iid) {
        // Looks up the id by num_iid in the current list. The first match opens FreeDialog and
        // returns, so the toast below appears only when the id is not listed.
        for (int i=0;i<list.size();i++){
            if (num_iid==list.get(i).getNum_iid()){
                position=i;
                FreeDialog dialog=new FreeDialog(getContext());
                dialog.show();
                dialog.setContent(list.get(i));
                dialog.getBtn_pos().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads position when the button is pressed; it was set just above to the
                        // matched row.
                        toTaobaoUrl(list.get(position).getCoupon_click_url());
                        dialog.dismiss();
                    }
                });
                return;
            }
        }
        ToastUtils.showCenterText("已领取商品失效，3天有效期内不可再次领取");
    }

    @Override
    public void onDialogMsg(String msg) {
        Hint2Dialog dialog=new Hint2Dialog(getContext());
        dialog.show();
        dialog.setTitle("温馨提示");
        dialog.setContent(msg);
        dialog.getTvEnter().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Submits the num_iid of the item at position; onSuccess opens that item's coupon
                // link when it receives code 2.
                presenter.submitAction(String.valueOf(list.get(position).getNum_iid()));
            }
        });
    }

    @Override
    public void onSuccess(int code) {
        // Only code 2 leads on to the coupon link; any other code does nothing here.
        if (2==code){
            toTaobaoUrl(list.get(position).getCoupon_click_url());
        }
    }

    /**
     * A failure reported by the presenter produces no change on this screen.
     */
    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onList2(List<FreeDataBean> data) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterText(msg);
    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void onListener(int position, int type) {
        this.position=position;
        // 2 秒内重复点击忽略
        if (itemClickTime > 0 && itemClickTime + 2000 >= System.currentTimeMillis()) return;
        itemClickTime = System.currentTimeMillis();
        if (UserSession.getInstance().isLoggedIn()) {
            // Only a user with tb_auth of 1 gets the confirmation dialog with the item's notice;
            // any other value, or a null user, starts taoBaoLogin.
            if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getTb_auth() == 1) {
                onDialogMsg(list.get(position).getNotice());
            } else {
                taoBaoLogin();
            }
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }
    public void taoBaoLogin() {    //登录淘宝授权
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // An existing Alibc session is logged out first so that showLogin asks again; if the
        // logout fails, nothing further happens.
        if (alibcLogin.isLogin()) {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String nickname) {
                    shouquan();
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } else {
            shouquan();
        }
    }
    public void shouquan() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickname) {
                // Either outcome leaves this fragment: success opens AuthorizationActivity, and
                // failure opens Authorization2Activity with request code 1.
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.e("授权失败" + code);
                Logger.e("授权失败" + msg);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });
    }

    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private AlibcTaokeParams alibcTaokeParams =null;
    public void toTaobaoUrl(String url){
        // The show and taoke parameters are rebuilt on every call, so these fields only hold the
        // values from the last call.
        exParams = new HashMap<>();
        alibcShowParams = new AlibcShowParams(OpenType.Auto);
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        alibcShowParams.setBackUrl("alisdk://");
        // The empty constructor values are replaced right away by the adzone, pid and sub-pid
        // stored in PreferenceStore; missing keys fall back to empty strings.
        alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setAdzoneid(PreferenceStore.getInstance().getString(Constants.tkFeeAdzoneId, ""));
        alibcTaokeParams.setPid(PreferenceStore.getInstance().getString(Constants.tkFeePid, ""));
        alibcTaokeParams.setSubPid(PreferenceStore.getInstance().getString(Constants.tkSubFeePid, ""));
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceStore.getInstance().getString(Constants.aliAppKey, ""));

        AlibcTrade.openByUrl(getActivity(), "", url,
                null, new WebViewClient(),
                new WebChromeClient(), alibcShowParams,
                alibcTaokeParams, exParams, new AlibcTradeCallback() {
            // Trade results are only logged; nothing on this screen changes.
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                Logger.e("onTradeSuccess:" + alibcTradeResult.payResult.toString());
                Logger.e("onTradeSuccess:" + alibcTradeResult.resultType.toString());
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e("onFailure:" + i);
                Logger.e("onFailure:" + s);
            }
        });
    }
}
