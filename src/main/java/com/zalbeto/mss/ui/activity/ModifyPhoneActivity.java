/*
 * First step of changing the phone number: a code is sent to the current number and checked before
 * moving on. The current mobile comes from UserSession, a code request for it uses type "5", and
 * confirming calls requestSign with the entered code. A non-empty sign in onSign opens
 * ModifyPhone2Activity with request code 1. When that activity returns, this screen sets RESULT_OK
 * and finishes as well, so both close together. SendVerifyHandler counts the resend button down
 * over the shared second field.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.contract.CheckinContract;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.BindAccountPresenter;
import com.dalmenex.mvp.presenter.BindMobilePresenter;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

import java.lang.ref.WeakReference;

public class ModifyPhoneActivity extends BaseActivity implements TextWatcher, LoginContract.LoginView, CheckinContract.CheckinView {

    private BindMobilePresenter verifyPresenter;
    private BindAccountPresenter codePresenter;
    private SendVerifyHandler sendVerifyHandler;

    private EditText etCode;
    private TextView tvPhone, tvCode, tvConfirm;

    /**
     * Seconds left in the resend countdown. onSuccess(0) sets it to 60 and SendVerifyHandler
     * decrements it.
     */
    private int second = 60;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void onInitView() {
        verifyPresenter = new BindMobilePresenter(this, this);
        codePresenter = new BindAccountPresenter(this, this);
        initViews();

        setTvTitle("验证手机号");
        // The number is shown only for a logged-in session that has a user. Otherwise tvPhone
        // stays empty, and tapping the code button reports that the original number is missing.
        if (UserSession.getInstance().isLoggedIn() && null != UserSession.getInstance().getUser()) {
            tvPhone.setText(UserSession.getInstance().getUser().getMobile());
        }

        sendVerifyHandler = new SendVerifyHandler(ModifyPhoneActivity.this);
    }

    private void initViews() {
        initView();
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        // Only the code is typed on this screen, so it is the only field the activity watches.
        etCode.addTextChangedListener(this);

        findViewById(R.id.tvNoCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_SERVICE);
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes to the number displayed in tvPhone, which the user cannot edit
                // here.
                if (TextUtils.isEmpty(tvPhone.getText().toString())) {
                    ToastUtils.showHint("原手机号不能为空");
                    return;
                }
                codePresenter.bindAccount(tvPhone.getText().toString(), "5");
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showHint("未输入验证码");
                    return;
                }
                // The code is exchanged for a sign, and onSign handles the answer. That is the
                // only path in this class to the next step.
                verifyPresenter.requestSign(etCode.getText().toString());
            }
        });
    }

    @Override
    public void onSuccess(int flag) {
        // Flag 0 is the code request: the countdown restarts at 60, any pending tick is removed so
        // only one countdown runs, and the first tick follows in one second.
        if (flag == 0) {
            ToastUtils.showCenterText("验证码发送成功");
            second = 60;
            tvCode.setEnabled(false);
            sendVerifyHandler.removeMessages(1);
            sendVerifyHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onFailure(int flag) {
        // A failed code request makes the button red and usable again.
        if (flag == 0) {

            tvCode.setTextColor(getResources().getColor(R.color.base_ff3b30));
            tvCode.setEnabled(true);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showHint(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Confirm depends only on the code field being non-empty.
        if (!TextUtils.isEmpty(etCode.getText().toString())) {
            tvConfirm.setBackgroundResource(R.drawable.sl_2r_ff3b30_ff9d98_pressed);
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.sp_r2_dddddd);
            tvConfirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Counts the resend button down once per second until the code may be requested again.
     */
    public static class SendVerifyHandler extends Handler {

        private WeakReference<ModifyPhoneActivity> weakReference;

        public SendVerifyHandler(ModifyPhoneActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyPhoneActivity activity = weakReference.get();
            // A collected activity ends the countdown, because no tick is rescheduled.
            if (activity == null) {
                return;
            }
            // Starting at 60, ticks show 59s down to 0s and post the next tick. The tick that
            // finds 0 re-enables the button and restores its label and colour.
            if (activity.second != 0) {
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.color_999999));
                activity.tvCode.setText(--activity.second + "s");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.tvCode.setEnabled(true);
                activity.tvCode.setText("获取验证码");
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.base_ff3b30));
            }
        }
    }

    @Override
    public void onSign(String sign) {
        // An empty sign leaves the user on this screen. A non-empty sign is passed to
        // ModifyPhone2Activity, which is started with request code 1.
        if (!TextUtils.isEmpty(sign)) {
            intent2ActivityReturn(ModifyPhone2Activity.class, sign, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return under request code 1 sets RESULT_OK and finishes, so this screen closes along
        // with the second step and reports to its own caller.
        if (1 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
