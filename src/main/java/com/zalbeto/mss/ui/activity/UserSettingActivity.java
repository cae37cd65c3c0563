/*
 * Runs the user settings screen: it fills the profile name, avatar, registration time and version
 * label from the current UserSession, then routes taps to other screens, to logout or to an update
 * check. The avatar change is a chain of steps: an action sheet picks camera or gallery, a
 * permission check runs on API 23 and up, the chosen image goes to a square crop, and
 * onActivityResult uploads the cropped file. The fields avatarUrl, crop_path and mTmpFile carry
 * the image path from one step to the next. updateBean is filled asynchronously by versionHttp and
 * is read later when the version row is tapped.
 */
package com.zalbeto.mss.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c.b;
import com.example.captain_miao.grantap.c_2;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.pelrania.myutils.AppVersion;
import com.pelrania.myutils.FileUtils;
import com.pelrania.myutils.Logger;
import com.dalmenex.base.MainApplication;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.dalmenex.http.ApiManager;
import com.veldaria.biji.service.HeaderApiClient;
import com.veldaria.biji.service.service.UpdateManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UpdateBean;
import com.dalmenex.mvp.bean.UserBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.UserEvent;
import com.zalbeto.mss.util.BitmapUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户设置
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener, a_2 {
    private TextView tvNickName, tvLabel, tvRegisterTime, tvSafe, tvNotify, tvFeelBack, tvVersion, tvCache, tvLogout;
    private YLCircleImageView ivHead;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void onInitView() {
        // initViews must run before the lines below, because they write into tvVersion,
        // tvRegisterTime, tvNickName and ivHead, which stay null until findViewById assigns them.
        initView();
        initViews();
        setTvTitle("设置");
        if (MainApplication.isAppRelease) {
            tvVersion.setText("V " + AppVersion.getVersionName(this));
        } else {
            tvVersion.setText("测试V " + AppVersion.getVersionName(this));
        }
        // Each user-dependent write is guarded by a null check, so a screen opened without a
        // session shows the layout defaults and never reaches Glide.
        if (UserSession.getInstance().getUser() != null) {
            tvRegisterTime.setText(UserSession.getInstance().getUser().getReg_time());
        }
        if (UserSession.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(UserSession.getInstance().getUser().getName())) {
                tvNickName.setText(UserSession.getInstance().getUser().getName());
            }
            // The same drawable is used for placeholder and error, so a null or failing avatar URL
            // shows the default head icon.
            Glide.with(this).load(UserSession.getInstance().getUser().getAvatar())
                    .placeholder(R.drawable.ic_touxiang)
                    .error(R.drawable.ic_touxiang)
                    .into(ivHead);
        }
        // Starts the asynchronous update check now, so that updateBean is ready, or still null, by
        // the time the user taps the version row.
        versionHttp();

    }

    private void initViews() {
        ivHead = findViewById(R.id.ivHead);
        tvNickName = findViewById(R.id.tvNickName);
        tvLabel = findViewById(R.id.tvLabel);
        tvRegisterTime = findViewById(R.id.tvRegisterTime);
        tvSafe = findViewById(R.id.tvSafe);
        tvNotify = findViewById(R.id.tvNotify);
        tvFeelBack = findViewById(R.id.tvFeelBack);
        tvVersion = findViewById(R.id.tvVersion);
        tvCache = findViewById(R.id.tvCache);
        tvLogout = findViewById(R.id.tvLogout);

        // tvLabel, tvRegisterTime and tvCache get no listener, so tapping them does nothing.
        tvSafe.setOnClickListener(this);
        tvNotify.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvVersion.setOnClickListener(this);

        tvFeelBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSafe) {
            intent2Activity(SafeActivity.class);
        } else if (view.getId() == R.id.tvNickName) {
            intent2Activity(ModifyNickNameActivity.class);
        } else if (view.getId() == R.id.tvNotify) {
            intent2Activity(SwitchNotifyActivity.class);
        } else if (view.getId() == R.id.tvLogout) {
            // All three logout paths do the same thing: success, SDK failure and missing SDK
            // service all clear the local session, post the logout event and close the screen, so
            // the app always ends up logged out locally.
            final LoginService service = MemberSDK.getService(LoginService.class);
            if (service != null) {
                service.logout(new LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        UserSession.getInstance().logout();
                        EventBus.getDefault().post(new UserEvent(UserEvent.logout));
                        finish();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        UserSession.getInstance().logout();
                        EventBus.getDefault().post(new UserEvent(UserEvent.logout));
                        finish();
                    }
                });
            } else {
                UserSession.getInstance().logout();
                EventBus.getDefault().post(new UserEvent(UserEvent.logout));
                finish();
            }
        } else if (view.getId() == R.id.ivHead) {
            actionSheetDialogNoTitleHead();
        } else if (view.getId() == R.id.tvVersion) {
            // 版本信息尚未获取到
            if (updateBean == null) {
                return;
            }
            // The local version code string is parsed to an int and compared with the server's
            // number; for example, local 12 against server 13 opens the update dialog, while 13
            // against 13 only shows the up-to-date toast.
            if (Integer.parseInt(AppVersion.getVersionCode(this)) >= updateBean.getVersion()) {
                ToastUtils.showCenterText("已经是最新版本");
            } else {
                UpdateManager updateManager = new UpdateManager(this);
                updateManager.showUpdateDialog(updateBean);
            }
        } else if (view.getId() == R.id.tvFeelBack) {
            intent2Activity(FeedBackActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so a cancelled capture leaves avatarUrl
        // and the current head image unchanged.
        if (resultCode == RESULT_OK) {
            // 判断拍照返回
            if (requestCode == REQUEST_CAMERA && mTmpFile != null) {
                Logger.e("地址 ： " + mTmpFile.getAbsolutePath());
                avatarUrl = mTmpFile.getAbsolutePath();
                crop(Uri.fromFile(mTmpFile));
            }

            // 判断多图选择
            if (requestCode == REQUEST_IMAGE) {
                List<String> path = data.getStringArrayListExtra("select_result");
                Logger.e("地址 ： " + path.toString());
                // Only the first selected path is used, which fits the single-choice mode set in
                // selectorImages.
                avatarUrl = path.get(0);
                crop(Uri.fromFile(new File(avatarUrl)));
            }

            // This branch trusts crop_path, which crop() set just before it started the crop
            // screen, so the cropped file shown and uploaded is the one last requested.
            if (requestCode == 6709) {
                Logger.e("地址 ： " + crop_path);
                avatarUrl = crop_path;
                // The image is shown locally before the upload, so the head changes even if the
                // upload then fails.
                Glide.with(this).load(avatarUrl).into(ivHead);
                upImg();
            }
        }
    }


    /**
     * Holds a local file path during capture, selection and crop, and after a successful upload it
     * is replaced by the avatar value the server returns.
     */
    String avatarUrl;
    int REQUEST_IMAGE;
    String crop_path;

    /**
     * 裁剪头像
     */
    private void crop(Uri uri) {
        // Builds a path such as <external storage>/1/crop_20240101093000.jpg from a time stamp, so
        // each crop gets its own file name within the same second.
        crop_path = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator +
                "1" + File.separator + "crop_" +
                DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // The parent folder is created first so that the crop output file can be written into it.
        new File(crop_path).getParentFile().mkdirs();
        Crop.of(uri, Uri.fromFile(new File(crop_path))).asSquare().start(this);
    }

    private static final int REQUEST_CAMERA = 100;

    /**
     * Item 0 is the camera and item 1 the album, matching the order of stringItems; the sheet is
     * dismissed after either choice.
     */
    private void actionSheetDialogNoTitleHead() {
        final String[] stringItems = {"拍照", "从手机相册选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this,
                stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    showRequestPermissionAlertWindowCamera();
                }
                if (1 == position) {
                    showRequestPermissionAlertWindow();
                }

                dialog.dismiss();
            }
        });
    }

    public void showRequestPermissionAlertWindowCamera() {
        // Below API 23 permissions are granted at install time, so the camera opens without any
        // runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            showCameraAction();
        } else {
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            if (b.a((Context) this, permissions)) {
                showCameraAction();
            } else {
                // Here the activity itself is passed as the listener, so its own permissionGranted
                // and permissionDenied methods below handle the camera outcome.
                c_2.a((Context) this).a(permissions).a(this).a();
            }
        }
    }

    public void showRequestPermissionAlertWindow() {
        if (Build.VERSION.SDK_INT < 23) {
            selectorImages();
        } else {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            if (b.a((Context) this, permissions)) {
                selectorImages();
            } else {
                // The album path uses an anonymous listener instead of the activity, so that
                // granting here opens the selector rather than the camera.
                c_2.a((Context) this).a(permissions).a(new a_2() {
                    @Override
                    public void permissionGranted() {
                        selectorImages();
                    }

                    @Override
                    public void permissionDenied() {
                        openSettingActivity(UserSettingActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");

                    }
                }).a();
            }
        }
    }

    private void selectorImages() {
        // The chain is started with REQUEST_IMAGE as its request code, which onActivityResult
        // matches to read the select_result list.
        me.nereo.multi_image_selector.c_2.a()
                .a(false)
                .b()
                .a(this, REQUEST_IMAGE);
    }

    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle image capture, and also when the temporary file
        // cannot be created, because the IOException is only printed.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File tempFile = null;
            try {
                tempFile = FileUtils.createTmpFile(this);
                mTmpFile = tempFile;
                if (Build.VERSION.SDK_INT >= 24) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, "com.pelrania.msstest.fileProvider", tempFile));
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File mTmpFile;


    /**
     * Reached after the camera permission request, so it resumes the capture that
     * showRequestPermissionAlertWindowCamera could not start.
     */
    @Override
    public void permissionGranted() {
        showCameraAction();
    }

    @Override
    public void permissionDenied() {
        openSettingActivity(this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    /**
     * 提示用户开启权限
     */
    private static void openSettingActivity(final Activity activity, String message) {
        // Tapping "设置" opens this app's system details page, built from a package:<name> URI; "关闭"
        // only closes the dialog.
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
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
     * Stays null until versionHttp gets a 200 response with data, and the version row tap checks
     * it before use.
     */
    private UpdateBean updateBean;


    /**
     * 弹窗，设置权限需要打开设置
     *
     * @param activity   上下文
     * @param message    提示信息
     * @param onClickYes 是的点击事件
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener onClickYes) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", onClickYes)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * 版本信息
     */
    public void versionHttp() {
        // Failures and non-200 replies leave the label as set in onInitView, because onFailure is
        // empty.
        HeaderApiClient.getApi(ApiManager.getBaseUrl()).checkUpdate()
                .enqueue(new Callback<BaseObject<UpdateBean>>() {
                    @Override
                    public void onResponse(Call<BaseObject<UpdateBean>> call, Response<BaseObject<UpdateBean>> response) {
                        if (response.code() == 200 && response.body() != null) {
                            updateBean = response.body().getData();
                            if (updateBean == null) {
                                return;
                            }
                            // The label keeps the release or test prefix and adds "已最新" when the
                            // local code is at least the server version, or "需更新" when it is
                            // lower.
                            if (Integer.parseInt(AppVersion.getVersionCode(UserSettingActivity.this)) >= updateBean.getVersion()) {
                                if (MainApplication.isAppRelease) {
                                    tvVersion.setText("V " + AppVersion.getVersionName(UserSettingActivity.this) + " 已最新");
                                } else {
                                    tvVersion.setText("测试V " + AppVersion.getVersionName(UserSettingActivity.this) + " 已最新");
                                }
                            } else {
                                if (MainApplication.isAppRelease) {
                                    tvVersion.setText("V " + AppVersion.getVersionName(UserSettingActivity.this) + " 需更新");
                                } else {
                                    tvVersion.setText("测试V " + AppVersion.getVersionName(UserSettingActivity.this) + " 需更新");
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseObject<UpdateBean>> call, Throwable throwable) {

                    }
                });
    }

    public void upImg() {
        showLoadingView();
      // The upload sends the file at whatever path BitmapUtils.bitmapToString returns for
      // avatarUrl, not avatarUrl itself.
      File file = new File(BitmapUtils.bitmapToString(avatarUrl, this));
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        // The form part is named avatar and the file name is prefixed, so crop_x.jpg is sent as
        // android_crop_x.jpg.
        multipartBody.addFormDataPart("avatar", "android_" + file.getName(), fileBody);

        HeaderApiClient.getApi(ApiManager.getBaseUrl()).uploadAvatar(multipartBody.build())
                .enqueue(new Callback<BaseObject<UserBean>>() {
                    @Override
                    public void onResponse(Call<BaseObject<UserBean>> call, Response<BaseObject<UserBean>> response) {
                        // The loading view is hidden on every response, but only a 200 reply with
                        // a body gives a toast; other HTTP codes end silently.
                        hideLoadingView();
                        if (response.code() == 200 && response.body() != null) {
                            // Success needs the body code to be 0 as well; then avatarUrl takes
                            // the server's avatar value in place of the local path.
                            if (response.body().getCode() == 0) {
                                avatarUrl = response.body().getData().getAvatar();
                                ToastUtils.showCenterText("修改头像成功");
                            } else {
                                ToastUtils.showCenterText("上传头像失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseObject<UserBean>> call, Throwable throwable) {
                        // Network errors hide the loading view, show the failure toast and log the
                        // throwable, while the image set locally before the upload stays in
                        // ivHead.
                        hideLoadingView();
                        ToastUtils.showCenterText("上传头像失败");
                        Logger.e("onFailure " + throwable.toString());
                    }
                });
    }
}
