/*
 * Lets the user bind or change the account number and real name kept on the session user, guarded
 * by an SMS code sent to the session's mobile number. onInitView prefills the fields from
 * UserSession and switches the title and button to change mode when an account is already stored.
 * Tapping tvCode asks BindAccountPresenter for a code; onSuccess(0) then starts a 60-second
 * countdown driven by SendVerifyHandler. Tapping tvConfirm asks WithdrawPresenter to bind or
 * update, and onSuccess(10000) writes the new account into the saved user and closes the screen.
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

import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.contract.UploadContract;
import com.dalmenex.mvp.presenter.BindAccountPresenter;
import com.dalmenex.mvp.presenter.WithdrawPresenter;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

import java.lang.ref.WeakReference;

public class BindZFBActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener,
        UploadContract.UploadView, LoginContract.LoginView {

    private EditText etName, etZfb, etCode;
    private TextView tvCode, tvPhone, tvNoCode;
    private TextView tvConfirm;

    private WithdrawPresenter bindPresenter;
    private BindAccountPresenter codePresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bind_zfb;
    }

    @Override
    protected void onInitView() {
        // Both presenters receive this activity, which implements both view contracts, so results
        // arrive in showMessage, onSuccess and onFailure.
        bindPresenter = new WithdrawPresenter(this, this);
        codePresenter = new BindAccountPresenter(this, this);
        initView();
        initViews();

        setTvTitle("绑定支付宝");
        // With no session user, the fields keep their layout defaults and the screen stays in bind
        // mode.
        if (UserSession.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(UserSession.getInstance().getUser().getMobile())) {
                tvPhone.setText(UserSession.getInstance().getUser().getMobile());
            }
            // A stored account number means change mode; onClick repeats the same check to choose
            // the code type and the request.
            if (!TextUtils.isEmpty(UserSession.getInstance().getUser().getAli_pay_no())) {
                etZfb.setText(UserSession.getInstance().getUser().getAli_pay_no());
                setTvTitle("修改支付宝");
                tvConfirm.setText("立即修改");
            } else {
                etZfb.setText("");
            }
            if (!TextUtils.isEmpty(UserSession.getInstance().getUser().getReal_name())) {
                etName.setText(UserSession.getInstance().getUser().getReal_name());
            } else {
                etName.setText("");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void initViews() {
        etName = (EditText) findViewById(R.id.etName);
        etZfb = (EditText) findViewById(R.id.etZfb);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvNoCode = (TextView) findViewById(R.id.tvNoCode);

        etName.addTextChangedListener(this);
        etZfb.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        tvConfirm.setOnClickListener(this);
        tvCode.setOnClickListener(this);

        tvNoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(FragmentActivity.class,
                        FragmentActivity.FRAGMENT_SERVICE);
            }
        });

        // The countdown handler is created here, after the click listeners, and onSuccess(0)
        // relies on it already existing.
        sendVerifyHandler = new SendVerifyHandler(this);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterText(msg);
    }

    @Override
    public void onSuccess(int type) {
        // Type 0 means the code was sent: the counter resets to 60, tvCode stays disabled and the
        // first tick is scheduled one second later.
        if (type == 0) {
            ToastUtils.showCenterText("验证码发送成功");
            second = 60;//重置剩余秒数
            tvCode.setEnabled(false);
            sendVerifyHandler.sendEmptyMessageDelayed(1, 1000);
        } else if (10000 == type) {
            UserBean u = UserSession.getInstance().getUser();
            // An existing account means this was an update; both branches store the typed account
            // and finish and differ only in the toast.
            if (UserSession.getInstance().getUser() != null&&!TextUtils.isEmpty(UserSession.getInstance().getUser().getAli_pay_no())) {
                u.setAli_pay_no(etZfb.getText().toString());
                UserSession.getInstance().saveUser(u);
                ToastUtils.showCenterText("支付宝修改成功");
                finish();
                return;
            }
            u.setAli_pay_no(etZfb.getText().toString());
            UserSession.getInstance().saveUser(u);
            ToastUtils.showCenterText("支付宝绑定成功");

            finish();
        }
    }

    @Override
    public void onFailure(int type) {
        // Only a failed code request (type 0) re-enables tvCode so the user can ask again.
        if (type == 0) {
            tvCode.setTextColor(getResources().getColor(R.color.base_ff3b30));
            tvCode.setEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after every edit in any of the three fields; confirm is enabled only when name,
        // code and account are all non-empty.
        if (!TextUtils.isEmpty(etName.getText().toString())
                && !TextUtils.isEmpty(etCode.getText().toString())
                && !TextUtils.isEmpty(etZfb.getText().toString())
                ) {
            //正常态
            tvConfirm.setBackgroundResource(R.drawable.sl_2r_ff3b30_ff9d98_pressed);
            tvConfirm.setEnabled(true);
        } else {
            //灰色
            tvConfirm.setBackgroundResource(R.drawable.sp_r2_dddddd);
            tvConfirm.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCode) {
            // A code needs the mobile number shown in tvPhone, which onInitView fills from the
            // session user.
            if (TextUtils.isEmpty(tvPhone.getText().toString())) {
                ToastUtils.showCenterText("手机号不能为空");
                return;
            }
            ToastUtils.showCenterText("验证码正在发送");
            tvCode.setTextColor(getResources().getColor(R.color.color_999999));
            // tvCode stays disabled until the countdown ends or onFailure(0) re-enables it.
            tvCode.setEnabled(false);
            // Code type '4' is sent when an account is already stored and '3' otherwise, matching
            // update versus bind at confirm.
            if (UserSession.getInstance().getUser() != null
                    && !TextUtils.isEmpty(UserSession.getInstance().getUser().getAli_pay_no())) {
                codePresenter.bindAccount(tvPhone.getText().toString(), "4");
            } else
                codePresenter.bindAccount(tvPhone.getText().toString(), "3");
        } else if (id == R.id.tvConfirm) {
            // Names longer than 7 characters are rejected before any request; e.g. an 8-character
            // name shows the limit toast and returns.
            if (etName.getText().toString().length() > 7) {
                ToastUtils.showCenterText("真实姓名不能大于7个字符");
                return;
            }
            if (UserSession.getInstance().getUser() != null
                    && !TextUtils.isEmpty(UserSession.getInstance().getUser().getAli_pay_no())) {
                bindPresenter.updateAliPay(etName.getText().toString(), etZfb.getText().toString(), etCode.getText().toString());
            } else
                bindPresenter.bindAliPay(etName.getText().toString(), etZfb.getText().toString(), etCode.getText().toString());
        }
    }

    /**
     * Seconds left in the countdown; reset to 60 on each successful send and decremented once per
     * handler tick.
     */
    private int second = 60;

    private SendVerifyHandler sendVerifyHandler;

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     */
    public static class SendVerifyHandler extends Handler {

        private WeakReference<BindZFBActivity> weakReference;

        public SendVerifyHandler(BindZFBActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindZFBActivity activity = weakReference.get();
            // Each tick decrements first, shows the new value and reschedules. For example, 60
            // shows '59s' and 1 shows '0s', and the next tick at 0 restores the button.
            if (activity.second != 0) {
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.color_999999));
                activity.tvCode.setText("" + (--activity.second) + "s");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.tvCode.setEnabled(true);
                activity.tvCode.setText("获取验证码");
                activity.tvCode.setTextColor(activity.getResources().getColor(R.color.base_ff3b30));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops the countdown from touching views after the
        // activity is destroyed.
        if (sendVerifyHandler != null) {
            sendVerifyHandler.removeCallbacksAndMessages(null);
        }
    }
}
