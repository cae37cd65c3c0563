/*
 * Lets the user change their nickname, starting from the session user's current name. The confirm
 * button follows the field through a watcher, and a confirmed name goes to
 * UserPresenter.loadUserByAlias behind a loading view. onUserInfoBean reports success and closes
 * the screen, while the other view callbacks do nothing.
 */
package com.zalbeto.mss.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;

public class ModifyNickNameActivity extends BaseActivity implements UserFansContract.UserFansView {

    private EditText etName;
    private TextView tvConfirm;

    private UserPresenter nickNamePresenter;

    @Override
    protected void onInitView() {
        nickNamePresenter = new UserPresenter(this, this);

        initViews();
        setTvTitle("修改昵称");
        // Runs after initViews has attached the watcher, so setting the stored name also enables
        // confirm. With no user or an empty name, the field stays blank and confirm keeps its
        // layout state.
        if (null != UserSession.getInstance().getUser() && !TextUtils.isEmpty(UserSession.getInstance().getUser().getName())) {
            etName.setText(UserSession.getInstance().getUser().getName());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_nick_name;
    }

    private void initViews() {
        initView();
        etName = (EditText) findViewById(R.id.etName);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is red and enabled for any non-empty text, and grey and disabled when
                // the field is cleared.
                if (!TextUtils.isEmpty(etName.getText().toString())) {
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

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks again, so an empty name shows a message instead of reaching the
                // presenter.
                if (!TextUtils.isEmpty(etName.getText().toString())) {
                    showLoadingView();
                    nickNamePresenter.loadUserByAlias(etName.getText().toString());
                } else {
                    showMessage("昵称不能为空");
                }
            }
        });
    }

    @Override
    public void onUserInfoBean() {
        // Reached when the presenter reports the update: the toast is shown and the screen closes.
        showMessage("修改成功");
        finish();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterText(msg);
    }

    @Override
    public void onFailure(int flag) {

    }

    @Override
    public void onFansAll(FansListBean fansBean) {

    }

    @Override
    public void onSuccess(int flag) {

    }
}
