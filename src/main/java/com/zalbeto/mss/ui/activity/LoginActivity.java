/*
 * Logs a user in with a phone number and a one-time code. Three presenters report back through
 * this activity's view callbacks: in onSuccess and onFailure, flag 0 is the code request and flag
 * 1 is login, and a successful login ends in onUserInfoBean. After a code is sent,
 * SendVerifyHandler ticks once a second and shares the second field with the activity, and while
 * its message 1 is pending the phone watcher keeps the send button off. Finishing login here, or
 * receiving a register_s UserEvent, marks the session remembered, posts login and shuaxin events
 * and closes the screen.
 */
package com.zalbeto.mss.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.contract.TokenContract;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.mvp.presenter.BindAccountPresenter;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.UserEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView, TokenContract.TokenView, UserFansContract.UserFansView {

    private LoginPresenter loginPresenter;
    /**
     * Used here only to request a code, through bindAccount with type "2"; the flag 0 branches of
     * onSuccess and onFailure handle that request's outcome.
     */
    private BindAccountPresenter codePresenter;

    private EditText etPhone, etCode;
    private TextView tvCode, tvCodeHint, tvConfirm, tvNoCode, tvProtocol, tvYs;

    /**
     * Seconds left on the resend countdown. onSuccess(0) resets it to 60 and SendVerifyHandler
     * decrements it by reading the field directly.
     */
    private int second = 60;
    private UserPresenter userPresenter;
    /**
     * Created at the end of onInitView. The phone watcher calls hasMessages on it, so it must
     * exist before that watcher sees any text change.
     */
    private SendVerifyHandler sendVerifyHandler;

    @Override
    protected void onInitView() {
        codePresenter = new BindAccountPresenter(this, this);
        loginPresenter = new LoginPresenter(this, this);
        userPresenter = new UserPresenter(this, this);

        initViews();
        notch();
        // The inherited title-bar button becomes a registration entry that opens
        // InvitationCodeActivity. Its 17 dp right padding is converted to pixels for the current
        // screen.
        tvBtn.setText("注册");
        tvBtn.setPadding(0, 0, DimenUtils.dp2px(this, 17f), 0);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(InvitationCodeActivity.class);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is sent with whatever the fields hold. The watchers only enable this
                // button for an 11-character phone and a non-empty code, and the flag 1 branch of
                // onSuccess handles the result.
                loginPresenter.login(etPhone.getText().toString(), etCode.getText().toString());
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs exactly 11 characters. The button is greyed and disabled before
                // the request so another tap can't start a second request, and onFailure(0) turns
                // it back on if the request fails.
                if (etPhone.getText().toString().length() == 11) {
                    ToastUtils.showCenterText("验证码正在发送");
                    tvCode.setTextColor(getResources().getColor(R.color.color_999999));
                    tvCode.setEnabled(false);
                    codePresenter.bindAccount(etPhone.getText().toString(), "2");
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button depends on phone length and stays off while a countdown runs.
                // Confirm needs an 11-character phone and a non-empty code, so the code field's
                // watcher repeats that check.
                if (etPhone.getText().toString().length() == 11 && !sendVerifyHandler.hasMessages(1)) {
                    tvCode.setTextColor(getResources().getColor(R.color.base_ff3b30));
                    tvCode.setEnabled(true);
                } else {
                    tvCode.setTextColor(getResources().getColor(R.color.color_999999));
                    tvCode.setEnabled(false);
                }

                if (etPhone.getText().toString().length() == 11 && etCode.getText().toString().length() > 0) {
                    tvConfirm.setBackgroundResource(R.drawable.sp_r2_ff3b30);
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.sp_r2_dddddd);
                    tvConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the confirm check in the phone watcher, so the button reflects both
                // fields whichever one changed.
                if (etPhone.getText().toString().length() == 11 && etCode.getText().toString().length() > 0) {
                    tvConfirm.setBackgroundResource(R.drawable.sp_r2_ff3b30);
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.sp_r2_dddddd);
                    tvConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open WebActivity with a title and a URL taken from Constants.
                intent2Activity(WebActivity.class, new TopicBean("用户协议", Constants.protocolUrl));
            }
        });

        tvYs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(WebActivity.class, new TopicBean("隐私政策", Constants.indexUrl));
            }
        });

        tvNoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_SERVICE);
            }
        });

        sendVerifyHandler = new SendVerifyHandler(LoginActivity.this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    private void initViews() {
        initView();
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvCodeHint = (TextView) findViewById(R.id.tvCodeHint);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvNoCode = (TextView) findViewById(R.id.tvNoCode);
        tvProtocol = (TextView) findViewById(R.id.tvProtocol);
        tvYs = (TextView) findViewById(R.id.tvYs);
    }

    @Subscribe
    public void onUserEvent(UserEvent event) {
        // Registration success completes login the same way as onUserInfoBean, but without waiting
        // for the progress dialog to close.
        if (UserEvent.register_s == event.getIndex()) {
            UserSession.getInstance().setRememberLogin(true);
            EventBus.getDefault().post(new UserEvent(UserEvent.login));
            EventBus.getDefault().post(new UserEvent(UserEvent.shuaxin));
            finish();
        }
    }

    @Override
    public void onSuccess(int flag) {
        // Flag 0 means the code was sent: the hint shows the number, the countdown restarts from
        // 60, and its first tick is scheduled one second later.
        if (flag == 0) {
            tvCodeHint.setVisibility(View.VISIBLE);
            tvCodeHint.setText("已发送验证码给" + etPhone.getText().toString());
            ToastUtils.showCenterText("验证码发送成功");
            second = 60;
            tvCode.setEnabled(false);
            sendVerifyHandler.sendEmptyMessageDelayed(1, 1000);
        } else if (flag == 1) {
            ToastUtils.showCenterText("登录成功");
            onUserInfoBean();
        }
    }

    @Override
    public void onFailure(int flag) {
        // Only a failed code request needs undoing here, so the send button is made red and usable
        // again.
        if (flag == 0) {
            tvCode.setTextColor(getResources().getColor(R.color.base_ff3b30));
            tvCode.setEnabled(true);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterText(msg);
    }

    @Override
    public void onUserInfoBean() {
        // The listener is set before dismiss so that the session update, the login and shuaxin
        // events and finish all run once the inherited progressDialog is gone.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserSession.getInstance().setRememberLogin(true);
                EventBus.getDefault().post(new UserEvent(UserEvent.login));
                EventBus.getDefault().post(new UserEvent(UserEvent.shuaxin));
                finish();
            }
        });
        progressDialog.dismiss();
    }

    /**
     * Counts the resend button down once per second until the code may be requested again.
     */
    public static class SendVerifyHandler extends Handler {

        /**
         * Held weakly so a pending tick does not keep a finished activity alive.
         */
        private WeakReference<LoginActivity> weakReference;

        public SendVerifyHandler(LoginActivity loginActivity) {
            weakReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity loginActivity = weakReference.get();
            // Trace from 60: each tick shows one less, from 59s down to 0s, and posts the next
            // tick. The tick that finds second at 0 re-enables the button, restores its label,
            // hides the hint and posts nothing, so hasMessages(1) turns false about 61 seconds
            // after sending.
            if (loginActivity.second != 0) {
                loginActivity.tvCode.setTextColor(loginActivity.getResources().getColor(R.color.color_999999));
                loginActivity.tvCode.setText(--loginActivity.second + "s");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                loginActivity.tvCode.setEnabled(true);
                loginActivity.tvCode.setText("获取验证码");
                loginActivity.tvCode.setTextColor(loginActivity.getResources().getColor(R.color.base_ff3b30));
                loginActivity.tvCodeHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFansAll(FansListBean fansBean) {

    }

    @Override
    public void onDestroy() {
        // Pending ticks are dropped so the handler stops updating this activity's views once it is
        // destroyed.
        super.onDestroy();
        if (sendVerifyHandler != null) {
            sendVerifyHandler.removeCallbacksAndMessages(null);
        }
    }
}
