/*
 * Phone top-up screen with a grid of top-up options and two tabs: money amounts and data packages.
 * Typing an 11-digit number starts an asynchronous lookup, and the carrier name it returns is
 * written into tvPhone. Tapping a grid item requires that carrier text and opens the search screen
 * with the carrier plus the chosen amount and unit. At startup it asks for the phone-state
 * permission so it can prefill the SIM's number, and setting that number runs the same lookup.
 */
package com.zalbeto.mss.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c_2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.views.MyGridView;
import com.dalmenex.mvp.bean.PhoneBean;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.ui.adapter.PhoneRechargeAdapter;
import com.zalbeto.mss.util.MyEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 话费充值
 *
 */
public class PhoneRechargeActivity extends BaseActivity {
    /**
     * tvPhone shows the carrier returned by the lookup, not the typed digits; tvRechargePhone and
     * tvRechargeMB are the two tab labels.
     */
    private TextView tvPhone, tvRechargePhone, tvRechargeMB;
    private MyGridView gridView;
    private MyEditText etPhone;
    private ImageView ivDelete;

    private String content;
    /**
     * The adapter holds this same list instance, so the tabs clear and refill it in place and then
     * notify the adapter.
     */
    private List<PhoneBean> list;
    private PhoneRechargeAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_phone_recharge;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("话费充值");
        list = new ArrayList<>();
        // Filled before the adapter is created, so the grid opens on the money tab.
        initYuan();
        adapter = new PhoneRechargeAdapter(this, R.layout.item_phone_recharge, list);
        gridView.setAdapter(adapter);
        tvRechargeMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing is needed because initMB and initYuan only append.
                list.clear();
                initMB();
                adapter.notifyDataSetChanged();
            }
        });
        tvRechargePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.clear();
                initYuan();
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setListener(new ItemListener() {
            @Override
            public void onListener(int position, int id) {
                // Joins title and unit, for example "50" + "元" or "1G" + "".
                content = list.get(position).getTitle() + list.get(position).getUnit();
                // tvPhone is filled only by a successful lookup and is cleared whenever the input
                // is not 11 characters long. So a choice is refused until a full number has
                // resolved to a carrier.
                if (TextUtils.isEmpty(tvPhone.getText().toString())) {
                    ToastUtils.showCenterText("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showCenterText("未选择充值内容");
                    return;
                }
                // The query is the carrier text, a space and the amount, for example the carrier
                // followed by " 50元".
                String content2 = tvPhone.getText().toString() + " " + content;
                intent2Activity(SearchResultActivity.class, content2);
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit that reaches exactly 11 characters sends a new lookup; any other
                // length clears the carrier at once.
                if (etPhone.getText().toString().length() == 11) {
                    getPhone(etPhone.getText().toString());
                } else {
                    tvPhone.setText("");
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field triggers onTextChanged again, which empties tvPhone and hides
                // this delete icon.
                etPhone.setText("");
            }
        });
        showRequestPermissionAlertWindow();
    }

    private void initYuan() {
        tvRechargeMB.setTextColor(ContextCompat.getColor(this, R.color.body4_333));
        tvRechargePhone.setTextColor(ContextCompat.getColor(this, R.color.color_ff6600));
        list.add(new PhoneBean("10", "元"));
        list.add(new PhoneBean("20", "元"));
        list.add(new PhoneBean("30", "元"));
        list.add(new PhoneBean("50", "元"));
        list.add(new PhoneBean("100", "元"));
        list.add(new PhoneBean("200", "元"));
        list.add(new PhoneBean("300", "元"));
        list.add(new PhoneBean("500", "元"));
    }

    private void initMB() {
        tvRechargeMB.setTextColor(ContextCompat.getColor(this, R.color.color_ff6600));
        tvRechargePhone.setTextColor(ContextCompat.getColor(this, R.color.body4_333));
        list.add(new PhoneBean("100", "M"));
        list.add(new PhoneBean("300", "M"));
        list.add(new PhoneBean("500", "M"));
        // From 1G upward the unit is part of the title, so the unit field is empty.
        list.add(new PhoneBean("1G", ""));
        list.add(new PhoneBean("2G", ""));
        list.add(new PhoneBean("3G", ""));
        list.add(new PhoneBean("5G", ""));
        list.add(new PhoneBean("10G", ""));
    }

    public void getPhone(String phone) {
        // The query value "phone" is also the wrapper name that onResponse strips from the body.
        Call<ResponseBody> listCall = HeaderApiClient.getApi("https://tcc.taobao.com/").getMobileSegment("phone", phone);
        listCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        String string = response.body().string();
                        // The body arrives wrapped as phone(...). Removing the "phone(" prefix and
                        // the ")" characters leaves the JSON that Gson parses.
                        string = string.replace("phone(", "").replace(")", "");
                        Logger.e("phone: " + string);
                        Gson gson = new Gson();
                        PhoneBean bean = gson.fromJson(string, PhoneBean.class);
                        if (bean != null) {
                            // Only the carrier field of the parsed result is used.
                            tvPhone.setText(bean.getCarrier());
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    // Read or parse errors are only printed, and tvPhone keeps its current text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A failed lookup is only logged, so item taps stay blocked until a later lookup
                // succeeds.
                Logger.e("onFailure " + throwable.toString());
            }
        });
    }

    private void initViews() {
        initView();
        etPhone = findViewById(R.id.etPhone);
        ivDelete = findViewById(R.id.ivDelete);
        tvPhone = findViewById(R.id.tvPhone);
        tvRechargePhone = findViewById(R.id.tvRechargePhone);
        tvRechargeMB = findViewById(R.id.tvRechargeMB);
        gridView = findViewById(R.id.gridView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The caller only reaches this after the permission check succeeds or on API levels below 23.
     */
    @SuppressLint("MissingPermission")
    public void setPhone() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // TextUtils.isEmpty also covers a null line number, so devices without one leave the field
        // untouched.
        if (tm != null && !TextUtils.isEmpty(tm.getLine1Number())) {
            String tel = tm.getLine1Number();
            // A "+86"-prefixed number keeps only what follows the prefix, turning a 14-character
            // international form into the 11-digit local number.
            if (tel.startsWith("+86")) {
                // 去掉前面的+86
                tel = tel.substring(tel.indexOf("+86") + 3);
            }
            // Setting the text fires the TextWatcher, so an 11-digit number starts the carrier
            // lookup automatically.
            etPhone.setText(tel);
            Logger.e("tel:" + tel);
        }
    }

    public void showRequestPermissionAlertWindow() {
        // Below API 23 the permission is granted at install time, so the number is read directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setPhone();
            return;
        }
        String[] permission = {Manifest.permission.READ_PHONE_STATE};
        // If the permission is already held, the number is read at once; otherwise a request is
        // made whose granted callback reads the number and whose denied callback offers the
        // settings screen.
        if (com.example.captain_miao.grantap.c.b.a(this, permission)) {
            setPhone();
        } else {
            c_2.a(this)
                    .a(permission)
                    .a(new a_2() {
                        @Override
                        public void permissionGranted() {
                            setPhone();
                        }

                        @Override
                        public void permissionDenied() {
                            openSettingActivity(PhoneRechargeActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                        }
                    })
                    .a();
        }
    }

    /**
     * The positive button opens this app's details page in system settings, using a package: URI
     * built from the activity's package name.
     */
    private static void openSettingActivity(final Activity activity, String message) {
        PhoneRechargeActivity.showMessageOKCancel(activity, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                });
    }


    /**
     * The "关闭" button has no listener, so it only closes the dialog.
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

}
