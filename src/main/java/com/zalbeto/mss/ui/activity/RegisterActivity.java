/*
 * Drives a phone sign-up screen: a phone number gets a verification code, and the number, code and
 * checked agreement box together submit the sign-up. Three presenters report back through the
 * shared onSuccess and onFailure callbacks, told apart by the what code: 0 starts a countdown on
 * the code button, and 1 posts a registration event and closes the screen. SendVerifyHandler runs
 * that countdown once a second against the second field. The text watchers and btnEnabled keep
 * both buttons' enabled state in step with the inputs, and the header button posts a finish event
 * and closes the screen.
 */
package com.zalbeto.mss.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.contract.RefreshTokenContract;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.presenter.BindAccountPresenter;
import com.dalmenex.mvp.presenter.SecretLoginPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.UserEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements LoginContract.LoginView, RefreshTokenContract.RefreshTokenView, UserFansContract.UserFansView {
    private BindAccountPresenter codePresenter;
    private SecretLoginPresenter registerPresenter;
    private UserPresenter userPresenter;

    private EditText etPhone;
    private EditText etCode;
    private TextView tvCode;
    private TextView tvCodeHint;
    private TextView tvConfirm;
    private TextView tvProtocol;
    private TextView tvYs;
    private TextView tvNoCode;
    private CheckBox cb;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected void onInitView() {
        codePresenter = new BindAccountPresenter(this, this);
        registerPresenter = new SecretLoginPresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        notch();
        initViews();
        // tvBtn is not declared here; it is set up only after initViews, which calls initView
        // first, so that order must stay.
        tvBtn.setText("登录");
        tvBtn.setPadding(0, 0, DimenUtils.dp2px(this, 17.0F), 0);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish event is posted before this screen closes, so subscribers receive it
                // while the activity still exists.
                EventBus.getDefault().post(new UserEvent(UserEvent.finish));
                RegisterActivity.this.finish();
            }
        });
        // This must exist before the phone watcher below is attached, because that watcher queries
        // it on every edit.
        sendVerifyHandler = new SendVerifyHandler(this);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the phone, the code and the intent's title extra, which is null when the
                // launching intent carries none. The button is enabled only by btnEnabled, so this
                // runs with an 11-character phone, a non-empty code and the box checked.
                registerPresenter.loginWithSecret(etPhone.getText().toString(),
                        etCode.getText().toString(), getIntent().getStringExtra("title"));
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly 11-character number sends a code; a 10- or 12-character entry is
                // silently ignored.
                if (etPhone.getText().toString().length() == 11) {
                    ToastUtils.showCenterText("验证码正在发送");
                    //验证码
                    tvCode.setTextColor(getResources().getColor(R.color.color_999999));
                    // The button is greyed and disabled before the request so repeated taps cannot
                    // send twice; onSuccess(0) then starts the countdown and onFailure(0)
                    // re-enables it.
                    tvCode.setEnabled(false);
                    codePresenter.bindAccount(etPhone.getText().toString(), "1");
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit enables the code button only at exactly 11 characters and while no
                // countdown is running. The confirm button is then rechecked, since phone length
                // is one of its conditions.
                if (etPhone.getText().toString().length() == 11 && !sendVerifyHandler.hasMessages(1)) {
                    tvCode.setTextColor(getResources().getColor(R.color.base_ff3b30));
                    tvCode.setEnabled(true);
                } else {
                    tvCode.setTextColor(getResources().getColor(R.color.color_999999));
                    tvCode.setEnabled(false);
                }
                btnEnabled();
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
                btnEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(WebActivity.class, new TopicBean("用户协议", Constants.protocolUrl));
            }
        });
        tvYs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(WebActivity.class, new TopicBean("隐私政策", Constants.indexUrl));
            }
        });
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnEnabled();
            }
        });
        tvNoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_SERVICE);
            }
        });
    }

    /**
     * Countdown ticker for the code button. Each message either shows one fewer second and
     * schedules the next tick a second later, or, once second is 0, restores the label, colour and
     * enabled state whatever the phone field now holds. Starting from 60, the first tick shows
     * "59s", the sixtieth shows "0s", and the sixty-first restores the button, about 61 seconds
     * after sending. It holds the activity through a weak reference so queued messages do not keep
     * a closed screen in memory.
     */
    public static class SendVerifyHandler extends Handler {
        private WeakReference<RegisterActivity> weakReference;

        public SendVerifyHandler(RegisterActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = weakReference.get();
            if (activity.second != 0) {
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.color_999999));
                activity.tvCode.setText((--activity.second) + "s");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.tvCode.setEnabled(true);
                activity.tvCode.setText("获取验证码");
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.base_ff3b30));
            }
        }
    }

    private SendVerifyHandler sendVerifyHandler;
    /**
     * Seconds left in the countdown; reset to 60 on each successful send and decremented by
     * SendVerifyHandler.
     */
    private int second = 60;

    private void initViews() {
        // Runs the base class's view setup before looking up this screen's own views.
        initView();
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);
        tvCodeHint = findViewById(R.id.tvCodeHint);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvProtocol = findViewById(R.id.tvProtocol);
        tvYs = findViewById(R.id.tvYs);
        tvNoCode = findViewById(R.id.tvNoCode);
        cb = findViewById(R.id.cb);
    }

    @Override
    public void onSuccess(int what) {
        // what 0 means the code was sent: the hint names the number, second is reset so a repeated
        // send restarts at 60, and the first tick is posted one second later.
        if (what == 0) {//get Code
            tvCodeHint.setText("已发送验证码给" + etPhone.getText().toString());
            ToastUtils.showCenterText("验证码发送成功");
            second = 60;
            tvCode.setEnabled(false);
            sendVerifyHandler.sendEmptyMessageDelayed(1, 1000);
        } else if (what == 1) {//Register Login Code
            ToastUtils.showCenterText("注册成功");
            onUserInfoBean();
        }
    }

    @Override
    public void onFailure(int what) {
        // Only a failed code send re-enables the code button; other failures change nothing here.
        if (what == 0) {
            tvCode.setTextColor(getResources().getColor(R.color.base_ff3b30));
            tvCode.setEnabled(true);
        }
    }

    @Override
    public void showMessage(String massage) {
        ToastUtils.showCenterText(massage);
    }

    @Override
    public void onUserInfoBean() {
        // Posts the registration event first, then closes the screen through
        // hideLoadingViewFinish.
        EventBus.getDefault().post(new UserEvent(UserEvent.register_s));
        hideLoadingViewFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none fire after the activity is destroyed.
        if (sendVerifyHandler != null)
            sendVerifyHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFansAll(FansListBean bean) {

    }

    /**
     * Enables confirm only when the phone has exactly 11 characters, the code is non-empty and the
     * agreement box is checked. For example, an 11-character phone with an empty code leaves it
     * grey and disabled. Both text watchers and the checkbox listener call this.
     */
    public void btnEnabled() {
        if (etPhone.getText().toString().length() == 11
                && etCode.getText().toString().length() > 0 && cb.isChecked()) {
            tvConfirm.setBackgroundResource(R.drawable.sp_r2_ff3b30);
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.sp_r2_dddddd);
            tvConfirm.setEnabled(false);
        }
    }
}
