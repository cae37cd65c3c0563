/*
 * Shows the user's free-order goods in a two-column grid and opens a chosen item's coupon link
 * through the Alibc trade SDK. onInitView builds the presenter, views and adapter, then asks the
 * presenter for the list; onList replaces the shared list and refreshes the adapter. A tap reaches
 * onListener, which stores the tapped position and drops repeat taps within two seconds. By the
 * item's status it then either closes the host activity or calls the presenter's loadFreeDataAlt.
 * onList2 matches returned beans against the item at the stored position and hands each match's
 * coupon URL to toTaobaoUrl.
 */
package com.zalbeto.mss.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.dalmenex.mvp.contract.FreeGoodsContract;
import com.dalmenex.mvp.bean.FreeDataBean;
import com.dalmenex.mvp.presenter.FreeDataPresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.activity.Authorization2Activity;
import com.zalbeto.mss.ui.activity.AuthorizationActivity;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.adapter.FreeMeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeOfChargeMeFragment extends BaseFragment implements FreeGoodsContract.FreeGoodsView, ItemListener {

    private RecyclerView recyclerView;
    private ImageView ivShare;
    private ImageView ivCopy;
    private FreeDataPresenter presenter;
    /**
     * Backing list shared with the adapter; it is filled in place so the adapter built in
     * onInitView always sees the current items.
     */
    List<FreeDataBean> list;
    FreeMeAdapter adapter;
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private AlibcTaokeParams alibcTaokeParams = null;
    /**
     * Time in milliseconds of the last tap that got past the debounce; 0 until the first one.
     */
    private long itemClickTime;
    /**
     * Index of the most recent tap, read later by onList2.
     */
    private int position;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_free_charge_me;
    }

    @Override
    protected void onInitView() {
        presenter = new FreeDataPresenter(getContext(), this);
        initViews(mRootView);
        setTvTitle("邀请好友 赢免单");
        list = new ArrayList<>();
        adapter = new FreeMeAdapter(getContext(), R.layout.item_free_my, list);
        XRecyclerViewHelper.init().setGridLayoutVERTICAL(getContext(), recyclerView, 2);
        // Adds 8 dp of top and right padding, converted to pixels for this screen; left and bottom
        // stay 0.
        recyclerView.setPadding(0, DimenUtils.dp2px(getContext(), 8.0F), DimenUtils.dp2px(getContext(), 8.0F), 0);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // The request goes out last, after list and adapter exist, so onList finds both ready when
        // the reply arrives.
        initData();
    }


    public void initData() {
        presenter.loadFreeDataByType();
    }


    private void initViews(View v) {
        initView();
        recyclerView = v.findViewById(R.id.recyclerView);
        ivShare = (ImageView) v.findViewById(R.id.ivShare);
        ivCopy = (ImageView) v.findViewById(R.id.ivCopy);
        // The copy and share images both open the same invitation screen.
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_INVITATION);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_INVITATION);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterText(message);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onGoods_id(long id) {

    }

    @Override
    public void onList(List<FreeDataBean> data) {
        // A null reply leaves the grid unchanged and an empty one clears it. The list is cleared
        // and refilled rather than replaced because the adapter holds this same instance.
        if (data != null) {
            list.clear();
            list.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onList2(List<FreeDataBean> list) {
        // The parameter shadows the field, hence the qualified FreeOfChargeMeFragment.this.list.
        // Every bean whose goods id equals that of the item at the stored position opens its
        // coupon link; with no match nothing opens.
        for (FreeDataBean bean : list) {
            if (bean.getGoods_id() == FreeOfChargeMeFragment.this.list.get(position).getGoods_id()) {
                toTaobaoUrl(bean.getCoupon_click_url());
            }
        }
    }

    @Override
    public void onSuccess(int position) {

    }

    @Override
    public void onFailure(int position) {

    }

    @Override
    public void onDialogMsg(String msg) {

    }

    @Override
    public void onListener(int position, int type) {
        // The position is stored before the debounce check, so even an ignored tap changes the
        // item that onList2 matches against.
        this.position = position;
        // Taps within 2000 ms of the last accepted one are dropped: if a tap is accepted at 10000,
        // one at 11500 is ignored (12000 >= 11500) and one at 12500 goes through.
        if (itemClickTime > 0 && (itemClickTime + 2000) >= System.currentTimeMillis()) {
            return;
        }
        itemClickTime = System.currentTimeMillis();
        // Status 1 closes the host activity, and status 2 with a non-zero goods id asks the
        // presenter for more data. Any other status only records the tap time.
        if (list.get(position).getStatus() == 1) {
            getActivity().finish();
        } else {
            if (list.get(position).getStatus() == 2) {
                if (list.get(position).getGoods_id() != 0) {
                    presenter.loadFreeDataAlt();
                }
            }
        }
    }

    //淘宝授权
    public void taoBaoLogin() {
        // A logged-in session is logged out first so that shouquan always shows a fresh login; if
        // the logout fails, no login is shown.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (!alibcLogin.isLogin()) {
            shouquan();
        } else {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    shouquan();
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }

    public void shouquan() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // On success this opens AuthorizationActivity; on failure it logs the code and message and
        // opens Authorization2Activity through intent2ActivityReturn with 1.
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e("授权失败" + i);
                Logger.e("授权失败" + s);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });

    }

    //商品
    public void toTaobaoUrl(String t_url) {
        // Each call rebuilds the show, taoke and extra parameter fields, so nothing carries over
        // from an earlier item.
        exParams = new HashMap<>();
        alibcShowParams = new AlibcShowParams(OpenType.Auto);
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        alibcShowParams.setBackUrl("alisdk://");

        alibcTaokeParams = new AlibcTaokeParams("", "", "");

        // Ad zone, pid, sub-pid and app key come from stored preferences; a missing key yields an
        // empty string, which is passed on as is.
        alibcTaokeParams.setAdzoneid(PreferenceStore.getInstance().getString(Constants.tkFeeAdzoneId, ""));
        alibcTaokeParams.setPid(PreferenceStore.getInstance().getString(Constants.tkFeePid, ""));
        alibcTaokeParams.setSubPid(PreferenceStore.getInstance().getString(Constants.tkSubFeePid, ""));
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceStore.getInstance().getString(Constants.aliAppKey, ""));

        // Opens t_url with new WebViewClient and WebChromeClient instances. The callback only logs
        // the pay result and result type, or the failure code and message.
        AlibcTrade.openByUrl(getActivity(), "", t_url, null,
                new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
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
