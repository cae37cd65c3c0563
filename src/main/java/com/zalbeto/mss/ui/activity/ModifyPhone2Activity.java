/*
 * Second step of changing the phone number: the user enters a new number, requests a code for it
 * and confirms. The activity itself is the TextWatcher for both fields. The presenters answer
 * through onSuccess and onFailure, where flag 0 is the code request and flag 10002 the completed
 * binding. A sent code starts SendVerifyHandler's countdown over the shared second field, and a
 * completed binding returns RESULT_OK to the screen that started this one and closes.
 */
package com.zalbeto.mss.ui.activity;

import android.os.Handler;
import android.os.Message;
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
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

import java.lang.ref.WeakReference;

public class ModifyPhone2Activity extends BaseActivity implements TextWatcher, LoginContract.LoginView, CheckinContract.CheckinView {

    private BindMobilePresenter newPhonePresenter;
    private BindAccountPresenter codePresenter;
    private SendVerifyHandler sendVerifyHandler;

    private EditText etCode, etPhone;
    private TextView tvCode, tvConfirm;

    /**
     * Seconds left before another code may be requested. onSuccess(0) sets it to 60 and
     * SendVerifyHandler counts it down.
     */
    private int second = 60;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_phone2;
    }

    @Override
    protected void onInitView() {
        newPhonePresenter = new BindMobilePresenter(this, this);
        codePresenter = new BindAccountPresenter(this, this);
        initViews();

        setTvTitle("修改手机号");

        sendVerifyHandler = new SendVerifyHandler(ModifyPhone2Activity.this);
    }

    private void initViews() {
        initView();
        etCode = (EditText) findViewById(R.id.etCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        // Because the activity is registered on both fields, onTextChanged re-checks both
        // whichever one the user edits.
        etCode.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);

        findViewById(R.id.tvNoCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_SERVICE);
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here, not length. The number is sent with type "6",
                // and the button stays enabled until onSuccess(0) disables it.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showHint("新手机号不能为空");
                    return;
                }
                codePresenter.bindAccount(etPhone.getText().toString(), "6");
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showHint("未输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showHint("未输入新手机号");
                    return;
                }
                // Binds the new number using the code and the string extra "title" from the
                // starting intent. The flag 10002 branch of onSuccess handles completion.
                newPhonePresenter.bindMobile(etPhone.getText().toString(), etCode.getText().toString(), getIntent().getStringExtra("title"));
            }
        });
    }

    @Override
    public void onSuccess(int flag) {
        if (flag == 0) {
            ToastUtils.showCenterText("验证码发送成功");
            second = 60;
            tvCode.setEnabled(false);
            // Removing any pending tick first stops a repeated success from running two countdowns
            // at once, which would subtract two seconds every second.
            sendVerifyHandler.removeMessages(1);
            sendVerifyHandler.sendEmptyMessageDelayed(1, 1000);
        } else if (flag == 10002) {
            // ModifyPhoneActivity starts this screen with request code 1 and finishes itself when
            // this result comes back.
            setResult(RESULT_OK);
            finish();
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
        // Confirm needs both fields to be non-empty. When enabled it uses the pressed-state
        // selector background rather than a flat red shape.
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etCode.getText().toString())) {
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

        private WeakReference<ModifyPhone2Activity> weakReference;

        public SendVerifyHandler(ModifyPhone2Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyPhone2Activity activity = weakReference.get();
            // If the activity has been collected, the tick returns without rescheduling, which
            // ends the countdown.
            if (activity == null) {
                return;
            }
            // From 60 the label runs from 59s to 0s, one step per second. The next tick finds 0,
            // restores the label and colour, re-enables the button and schedules nothing.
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

    /**
     * Required by CheckinView; no requestSign call is made from this screen, so there is nothing
     * to handle.
     */
    @Override
    public void onSign(String sign) {

    }
}
