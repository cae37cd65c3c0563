/*
 * Lets the user enter or scan an invitation code and submits it through DeanPresenter. Typing in
 * the field switches the confirm button on or off. Tapping the scan icon checks three permissions
 * with b.a and either opens the zxing CaptureActivity at once or builds a c_2 request, whose
 * outcome returns through permissionGranted or permissionDenied. A scan comes back in
 * onActivityResult under request code 2 and is written into etCode, which runs the text watcher
 * again. The presenter answers through onDean, which moves on to RegisterActivity with the bean's
 * secret, and a UserEvent of register_s or finish closes this screen.
 */
package com.zalbeto.mss.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c.b;
import com.example.captain_miao.grantap.c_2;
import com.dalmenex.mvp.contract.DeanContract;
import com.dalmenex.mvp.presenter.DeanPresenter;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.UserEvent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.greenrobot.eventbus.Subscribe;

/**
 * Being an a_2 lets this activity be passed to the c_2 builder in
 * showRequestPermissionAlertWindow, and being a DeanView lets DeanPresenter report back through
 * onDean and showMessage.
 */
public class InvitationCodeActivity extends BaseActivity implements a_2, DeanContract.DeanView {
    private DeanPresenter presenter;
    private EditText etCode;
    private ImageView ivCode;
    private TextView tvConfirm;
    private LinearLayout llBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onInitView() {
        // The presenter receives this activity for both constructor arguments, and it must exist
        // before initViews wires the confirm button that calls it.
        presenter = new DeanPresenter(this,this);
        initViews();
        notch();
    }

    private void initViews() {
        initView();
        etCode = findViewById(R.id.etCode);
        ivCode = findViewById(R.id.ivCode);
        tvConfirm = findViewById(R.id.tvConfirm);
        llBar = findViewById(R.id.llBar);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks for an empty field again and sends the raw text, so a
                // code made only of spaces passes this check and reaches loadDean.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showCenterText("邀请码不能为空");
                    return;
                } else {
                    presenter.loadDean(etCode.getText().toString());
                }
            }
        });
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestPermissionAlertWindow();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The state is worked out from the whole field rather than from the change counts:
                // any length above zero gives the red background and enables the button, and an
                // empty field greys it and disables it, so deleting the last character turns it
                // off again.
                if (etCode.getText().toString().length() > 0) {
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
    }

    /**
     * Starts CaptureActivity with the shown ZxingConfig settings in the zxingConfig extra, under
     * request code 2, which is the code onActivityResult checks for.
     */
    public void toCamera() {
        Intent intent = new Intent(this, CaptureActivity.class);

        ZxingConfig config = new ZxingConfig();
        config.c(true);
        config.d(true);
        config.b(true);

        config.c(R.color.base_ffe9ea);
        config.a(R.color.base_ffe9ea);
        config.b(R.color.base_dddddd);
        config.a(false);
        intent.putExtra("zxingConfig", config);

        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled, so a cancelled scan or a null intent
        // leaves the field untouched. An empty codedContent shows a toast and does not clear the
        // field.
        if (2 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                String codeContent = data.getStringExtra("codedContent");
                if(TextUtils.isEmpty(codeContent)){
                    ToastUtils.showCenterText("扫描的内容为空");
                    return;
                }

                // Setting the text fires the text watcher, so a non-empty scan also enables the
                // confirm button, but the code is only submitted when the user taps it.
                etCode.setText(codeContent);
            }
        }
    }


    public void showRequestPermissionAlertWindow() {
        // Camera access and external storage read and write are checked together. If b.a is true
        // for this array, the scanner opens and no request is built.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (b.a(this, permissions)) {
            toCamera();
            return;
        }
        // Otherwise a request is built from the same array with this activity passed in, and the
        // answer arrives later in permissionGranted or permissionDenied.
        c_2.a(this)
                .a(permissions)
                .a(this)
                .a();
    }

    @Override
    public void permissionGranted() {
        toCamera();
    }

    @Override
    public void permissionDenied() {
        // A denial does not ask again. It only shows a dialog whose positive button leads to this
        // app's system settings page.
        openSettingActivity(this, "是否允许获取手机信息Imei，点击“设置”-“权限管理”打开所需权限");
    }


    private void openSettingActivity(final Activity activity, String message) {
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI naming this app, built
                // here from the activity's package name, to open this app's own details screen.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The negative button has a null listener, so tapping it just dismisses the dialog.
     */
    private void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * Left empty, so a flag reported here changes nothing on screen.
     */
    @Override
    public void onSuccess(int flag) {

    }

    @Override
    public void onFailure(int flag) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showCenterText(msg);
    }

    @Override
    public void onDean(BaseInfoBean bean) {
        // Hands the returned secret to RegisterActivity through the base class helper.
        intent2Activity(RegisterActivity.class,bean.getSecret());
    }

    @Subscribe
    public void onUserEvent(UserEvent event){
        // Closes this screen for either of two UserEvent indexes, register_s or finish. Any other
        // index is ignored.
        if(UserEvent.register_s==event.getIndex()
                ||UserEvent.finish==event.getIndex()
        ){
            finish();
        }
    }
}
