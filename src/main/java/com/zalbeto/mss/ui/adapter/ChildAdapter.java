/*
 * Binds home-screen shortcut tiles from TopicBean items and routes each tap by the item's type
 * code. convert sizes each tile to a fifth of the screen width, loads the icon and title, and
 * attaches a click handler that is throttled through the shared itemClickTime field. Types -1, 7
 * and 11 open without any check. Every other type needs a logged-in UserSession and a tb_auth of
 * 1, and otherwise falls back to LoginActivity or to the taoBaoLogin and shouquan login chain.
 * Tiles that go out through the Alibc trade SDK end in toTaobao, either with the item's own url
 * or, via elm, with a url fetched from the server.
 */
package com.zalbeto.mss.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.ui.activity.AuthorizationActivity;
import com.zalbeto.mss.ui.activity.FlashSaleListActivity;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.HomeJDActivity;
import com.zalbeto.mss.ui.activity.HomePDDActivity;
import com.zalbeto.mss.ui.activity.JiuKuaiJiuGoodsActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.activity.PhoneRechargeActivity;
import com.zalbeto.mss.ui.activity.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChildAdapter extends RecyclerAdapter<TopicBean> {
    /**
     * Time in milliseconds of the last accepted tap, shared by all tiles of this adapter, so a tap
     * on any tile blocks taps on every other tile for one second; -1 means no tap has been
     * accepted yet.
     */
    private long itemClickTime = -1L;

    /**
     * Used to start activities and as the host for the Alibc login and trade screens; the
     * startActivityForResult in shouquan returns its result to this activity.
     */
    private Activity activity;
    public ChildAdapter(Activity activity, int layoutId, List<TopicBean> list) {
        super(activity, layoutId, list);
        this.activity = activity;

    }

    @Override
    public void convert(RecyclerViewHolder holder, final TopicBean object, int position) {

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.getView(R.id.ll2).getLayoutParams();
        // Five tiles fill one row: on a screen 1080 px wide, each ll2 becomes 1080 / 5 = 216 px
        // wide.
        linearParams.width = DimenUtils.getScreenWidth(activity) / 5;

        holder.getView(R.id.ll2).setLayoutParams(linearParams);

        Glide.with(mContext).load(object.getIcon())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));

        // A tile with an empty name keeps its icon but has its title and click handler cleared
        // by this bind.
        if (TextUtils.isEmpty(object.getName())) {
            holder.setText(R.id.tvTitle, "");
            holder.getView(R.id.ll).setOnClickListener(null);
            return;
        }
        holder.setText(R.id.tvTitle, object.getName());

        holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: after a tap accepted at 5000 ms, a tap at 5800 is dropped because 5000
                // + 1000 >= 5800, while one at 6001 goes through and becomes the new
                // itemClickTime.
                if (itemClickTime > 0 &&
                        (itemClickTime + 1000) >= System.currentTimeMillis()) {
                    return;
                }
                itemClickTime = System.currentTimeMillis();
                // Type -1 hands the item's url to whatever app handles an ACTION_VIEW intent for
                // it, with no login needed.
                if (object.getType() == -1) {
                    Uri uri = Uri.parse(object.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } else if (object.getType() == 7) {
                    Intent intent = new Intent(mContext, PhoneRechargeActivity.class);
                    mContext.startActivity(intent);
                } else if (object.getType() == 11) {
                    activity.startActivity(new Intent(activity, FragmentActivity.class).putExtra("type", FragmentActivity.FRAGMENT_free));
                } else {
                    // The user and tb_auth are read only after isLoggedIn() has returned true.
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (UserSession.getInstance().getUser().getTb_auth() == 1) {
                            if (object.getType() == 6) {    //  9.9包邮
                                activity.startActivity(new Intent(activity, JiuKuaiJiuGoodsActivity.class));
                            } else if (object.getType() == 2) {
                                activity.startActivity(new Intent(activity, HomeJDActivity.class));
                            } else if (object.getType() == 3) {
                                activity.startActivity(new Intent(activity, HomePDDActivity.class));
                            } else if (object.getType() == 8) {
                                activity.startActivity(new Intent(activity, FlashSaleListActivity.class));//限时抢购
                            } else if (object.getType() == 9) {
                                ToastUtils.showCenterText("暂未开放！");
                            } else if (object.getType() == 10) {
                                ToastUtils.showCenterText("暂未开放！");
                            } else if (object.getType() == 1) {
                                // Type 1 tiles are told apart by name: the one fixed name fetches
                                // its link from the server through elm(), and any other opens its
                                // own url.
                                if (object.getName().equals("饿了么")) {
                                    elm();
                                } else
                                    toTaobao(object.getUrl());
                            } else {
                                // Any authorized type not matched above opens the item itself in
                                // WebActivity under the "bean" extra.
                                activity.startActivity(new Intent(activity, WebActivity.class).putExtra("bean", object));
                            }

                        } else {
                            taoBaoLogin();//淘宝授权
                        }

                    } else {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            }
        });
    }


    private void toMeiTuan() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("CtripWireless://"));
        activity.startActivity(intent);
    }

    //淘宝部分
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private AlibcTaokeParams alibcTaokeParams=null;
    public void toTaobao(String url) {
        alibcTaokeParams = new AlibcTaokeParams("","","");
        alibcTaokeParams.setAdzoneid(PreferenceStore.getInstance().getString(Constants.aliAdzoneId,""));
        alibcTaokeParams.setPid(PreferenceStore.getInstance().getString(Constants.aliPid,""));
        alibcTaokeParams.setSubPid(PreferenceStore.getInstance().getString(Constants.aliSubPid,""));
        alibcTaokeParams.extraParams=new HashMap<String, String>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceStore.getInstance().getString(Constants.aliAppKey, ""));
        alibcShowParams = new AlibcShowParams(OpenType.Auto);
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);//未安装时跳转下载页
        alibcShowParams.setBackUrl("alisdk://");
        exParams = new HashMap<String,String>();

        AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {

            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                Logger.e("aa:"+tradeResult.resultType);
                Logger.e("aa:"+tradeResult.payResult);
                //打开电商组件，用户操作中成功信息回调。tradeResult：成功信息（结果类型；支付结果）
            }

            @Override
            public void onFailure(int code, String msg) {
                //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
            }
        });
    }


    /**
     * Shows the Alibc login when no session exists; when one does, it logs out first. In both
     * cases only a successful callback moves on to shouquan, and a failure ends the flow with no
     * message.
     */
    public void taoBaoLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (!alibcLogin.isLogin()) {
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String nickname) {
                    shouquan();
                }
                @Override
                public void onFailure(int code, String msg) {
                }
            });

        } else {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String nickname) {

                    shouquan();
                }
                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    /**
     * Opens the Alibc login again and goes to AuthorizationActivity either way: with startActivity
     * on success, or with startActivityForResult and request code 1 on failure, after logging the
     * code and message.
     */
    public void shouquan() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickname) {
                //授权成功，用户信息回调。loginResult：登录结果;openId：会员id；nickname：会员昵称
                activity.startActivity(new Intent(activity, AuthorizationActivity.class));

            }

            @Override
            public void onFailure(int code, String msg) {
                //授权失败，错误信息回调。code：错误码；msg：错误信息
                Logger.e("授权失败"+code);
                Logger.e("授权失败"+msg);
                activity.startActivityForResult(new Intent(activity, AuthorizationActivity.class), 1);

            }
        });
    }

    private void elm() {
        // Sends the user's relation id as a string, so 42 becomes "42", and passes the url of the
        // returned TopicBean to toTaobao. It is called only from the click handler's logged-in and
        // authorized branch.
        HeaderApiClient.getApi(ApiManager.getBaseUrl()).getElemeTopic(
                UserSession.getInstance().getUser().getRelation_id() + "").enqueue(new Callback<BaseObject<TopicBean>>() {
            @Override
            public void onResponse(Call<BaseObject<TopicBean>> call, Response<BaseObject<TopicBean>> response) {
                // Non-200 replies, empty bodies or data and network failures all end with no
                // message to the user.
                if (response.code() != 200) return;
                if (response.body() == null) return;
                if (response.body().getData() == null) return;
                toTaobao(response.body().getData().getUrl());

            }

            @Override
            public void onFailure(Call<BaseObject<TopicBean>> call, Throwable t) {

            }
        });
    }
}
