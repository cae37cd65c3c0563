/*
 * Lets the user request a withdrawal from the account balance. An AccountPresenter created in
 * onInitView does the network work: onResume asks it for account info, and confirm asks it to
 * submit the amount. It answers through the view callbacks, where code 1 fills the balance and
 * payee from UserSession, and code 0 reports a submitted request and closes the screen. The
 * confirm button stays disabled while the amount field is empty.
 */
package com.zalbeto.mss.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrania.myutils.InputWatcher;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.WithdrewBean;
import com.dalmenex.mvp.contract.WithdrawContract;
import com.dalmenex.mvp.presenter.AccountPresenter;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

import java.util.List;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, WithdrawContract.WithdrawView {
    private TextView tvAllMoney;
    private EditText etMoney;
    private TextView tvAll;
    private TextView tvZfb;
    private TextView tvEdit;
    private TextView tvName;
    private TextView tvConfirm;
    private AccountPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onInitView() {
        // The presenter must exist before onResume, which calls it each time the screen comes
        // back, for example after returning from BindZFBActivity.
        presenter = new AccountPresenter(this, this);

        initView();
        initViews();
        setTvTitle(R.string.withdraw);
        tvBtn.setText(R.string.withdraw_record);
        tvBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.fetchAccountInfo();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvBtn) {
            intent2Activity(WithdrawRecordActivity.class);
        } else if (id == R.id.tvEdit) {
            intent2Activity(BindZFBActivity.class);
        } else if (id == R.id.tvAll) {
            UserBean bean = UserSession.getInstance().getUser();
            // Fills in the full balance from the session user; + "" turns the number into text.
            etMoney.setText(bean.getAccount() + "");
        } else if (id == R.id.tvConfirm) {
            // Amounts below 1 are rejected and exactly 1 passes. The upper bound is the account
            // value itself, not tvAllMoney's grouped text.
            double money;
            try {
                // Text that can't be parsed becomes 0, so it fails the minimum check with the same
                // message as a small amount. With a balance of 120.5, "0.5" is rejected, "1"
                // passes, and "200" fails the second check.
                money = Double.parseDouble(etMoney.getText().toString());
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money < 1) {
                ToastUtils.showCenterText("提现金额必须大于1元");
                return;
            }
            // This second parse cannot throw, since the first parse of the same text succeeded.
            if (Double.parseDouble(etMoney.getText().toString()) > UserSession.getInstance().getUser().getAccount()) {
                ToastUtils.showCenterText("提现金额不能大于可提现金额");
                return;
            }
            showLoadingView();
            // The raw field text is sent, not the parsed number.
            presenter.submitAccount(etMoney.getText().toString());
        }
    }

    private void initViews() {
        tvAllMoney = (TextView) findViewById(R.id.tvAllMoney);
        etMoney = (EditText) findViewById(R.id.etMoney);
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvZfb = (TextView) findViewById(R.id.tvZfb);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        tvName = (TextView) findViewById(R.id.tvName);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvEdit.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvAll.setOnClickListener(this);

        // Runs on every edit. Non-empty text enables confirm with the red background; empty text
        // disables it with the grey one.
        etMoney.addTextChangedListener(new InputWatcher(etMoney).setListener(new InputWatcher.Listener() {
            @Override
            public void onListener(EditText editText) {
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    tvConfirm.setBackgroundResource(R.drawable.sp_r2_ff3b30);
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.sp_r2_dddddd);
                    tvConfirm.setEnabled(false);
                }
            }


        }));
    }

    @Override
    public void onList(List<WithdrewBean> list) {

    }

    @Override
    public void onSuccess(int code) {
        // Codes other than 0 and 1 are ignored.
        switch (code) {
            case 0:
                ToastUtils.showCenterText("申请已提交");
                finish();
                break;
            case 1:
                UserBean bean = UserSession.getInstance().getUser();
                // The balance is shown as text from NumberUtils.formatMoney, while the confirm
                // check compares against the raw number.
                tvAllMoney.setText(NumberUtils.formatMoney(bean.getAccount(), true));
                tvZfb.setText(bean.getAli_pay_no());
                tvName.setText(bean.getReal_name());
                break;
        }
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterText(message);
    }
}
