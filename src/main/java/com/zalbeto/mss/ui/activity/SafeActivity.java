/*
 * Shows account security settings and lets the user start or cancel account authorization, bind a
 * payment account or change the phone number. Each onResume reloads the user when logged in.
 * onUserInfoBean then copies the session user into bean and refreshes the labels, and the
 * authorization row acts on that cached bean. Authorization runs through AlibcLogin or
 * Authorization2Activity, while cancelling goes through the submit presenter. Its result codes
 * 30000 and 30001 both trigger a user reload so the labels catch up.
 */
package com.zalbeto.mss.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.pelrania.myutils.Logger;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.GenericContract;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.presenter.SubmitPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

public class SafeActivity extends BaseActivity implements View.OnClickListener, GenericContract.GenericView, UserFansContract.UserFansView {

    private SubmitPresenter taoBaoPresenter;
    private UserPresenter userPresenter;

    private LinearLayout llTaoBao;
    private LinearLayout llZFB;
    private LinearLayout llWX;
    private LinearLayout llPhone;
    private LinearLayout llPsd;
    private TextView tvTb;
    private TextView tvZfb;
    private TextView tvWx;
    private TextView tvAli;

    /**
     * Cached session user, null until the first onUserInfoBean; until then the authorization row
     * ignores taps.
     */
    UserBean bean;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_safe;
    }

    @Override
    protected void onInitView() {
        taoBaoPresenter = new SubmitPresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        initView();
        initViews();
        setTvTitle("账户安全");
    }

    private void initViews() {
        llTaoBao = (LinearLayout) findViewById(R.id.llTaoBao);
        llZFB = (LinearLayout) findViewById(R.id.llZFB);
        llWX = (LinearLayout) findViewById(R.id.llWX);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        llPsd = (LinearLayout) findViewById(R.id.llPsd);
        tvTb = (TextView) findViewById(R.id.tvTb);
        tvZfb = (TextView) findViewById(R.id.tvZfb);
        tvWx = (TextView) findViewById(R.id.tvWx);
        tvAli = (TextView) findViewById(R.id.tvAli);
        llTaoBao.setOnClickListener(this);
        llZFB.setOnClickListener(this);
        llWX.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llPsd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llTaoBao) {
            if (bean == null) {
                return;
            }
            // A tb_auth of 0 offers the two ways to authorize; any other value asks whether to
            // cancel the existing authorization.
            if (bean.getTb_auth() == 0) {
                actionSheetDialog();
            } else {
                unShouQuan();
            }
        } else if (id == R.id.llZFB) {
            intent2Activity(BindZFBActivity.class);
        } else if (id == R.id.llWX) {
            ToastUtils.showCenterText("此功能正在开发中");
        } else if (id == R.id.llPhone) {
            intent2Activity(ModifyPhoneActivity.class);
        } else if (id == R.id.llPsd) {
            ToastUtils.showCenterText("此功能正在开发中");
        }
    }

    private void unShouQuan() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("温馨提示").content("是否取消淘宝授权？")
                .btnNum(2).btnText("否", "是").setOnBtnClickL(
                new OnBtnClickL() { //left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() { //right btn click listener
                    @Override
                    public void onBtnClick() {
                        // The loading view stays up until onSuccess(30001), onFailure or
                        // showMessage hides it.
                        showLoadingView();
                        taoBaoPresenter.fetchStatus();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void actionSheetDialog() {
        final String[] stringItems = {"免登陆授权(需安装淘宝APP)", "账号密码授权(免登陆授权失败使用)"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Option 0 tries the app-based login and option 1 opens Authorization2Activity,
                // passing 1; the sheet is dismissed either way.
                if (position == 0) {
                    taoBaoLogin();
                }
                if (1 == position) {
                    intent2ActivityReturn(Authorization2Activity.class, 1);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user on every return to this screen, so changes made on the bind or
        // authorization screens show up here.
        if (UserSession.getInstance().isLoggedIn()) {
            userPresenter.fetchUserInfo();
        }
    }

    @Override
    public void onSuccess(int mark) {
        // 30000 reports a completed authorization and 30001 a cancelled one; both reload the user
        // so tb_auth and the labels refresh.
        if (30000 == mark) {
            ToastUtils.showCenterText("授权成功");
            userPresenter.fetchUserInfo();
        } else if (30001 == mark) {
            ToastUtils.showCenterText("已取消授权");
            hideLoadingView();
            userPresenter.fetchUserInfo();
        }
    }

    @Override
    public void onFailure(int mark) {
        hideLoadingView();
    }

    @Override
    public void showMessage(String massage) {
        hideLoadingView();
        ToastUtils.showCenterText(massage);
    }

    @Override
    public void onFansAll(FansListBean bean) {
    }


    @Override
    public void onUserInfoBean() {
        // The user comes from UserSession, not from a parameter. A tb_auth of 1 reads as
        // authorized. A non-empty payment account number is shown with the edit label; otherwise
        // the field is blanked and marked as not added.
        bean = UserSession.getInstance().getUser();
        if (bean.getTb_auth() == 1) {
            tvTb.setText("已授权");
        } else {
            tvTb.setText("未授权");
        }
        if (!TextUtils.isEmpty(bean.getAli_pay_no())) {
            tvZfb.setText(UserSession.getInstance().getUser().getAli_pay_no());
            tvAli.setText("修改");
        } else {
            tvZfb.setText("");
            tvAli.setText("未添加");
        }
    }

    /**
     * 淘宝登录
     */
    public void taoBaoLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // When not logged in, the login sheet opens straight away. When logged in, the user is
        // logged out first and the sheet opens only after the logout succeeds; a failed logout
        // does nothing further.
        if (!alibcLogin.isLogin()) {
            shouquan();
        } else {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userId) {
                    //调用成功
                    shouquan();
                }

                @Override
                public void onFailure(int code, String msg) {
                    //调用失败
                }
            });
        }
    }

    public void shouquan() {
        // A successful login continues in AuthorizationActivity. A failure logs the code and
        // message and falls back to Authorization2Activity, the same screen as the action sheet's
        // second option.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userId) {
                //登录成功
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int code, String msg) {
                //登录失败
                Logger.e("授权失败" + code);
                Logger.e("授权失败" + msg);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });
    }

}
