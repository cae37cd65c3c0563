/*
 * Runs the in-app update flow. showUpdateDialog shows the new version. On confirm, it checks that
 * external storage is mounted, then (from Android 8.0) the permission to install unknown apps,
 * then (from API 23) the storage permissions. The chain ends in startDownload, which stores the
 * bean as JSON and starts DownLoadService. A refused permission shows a tip dialog that opens the
 * system settings. updateType, taken from the bean when the dialog is built, makes the dialogs
 * non-cancelable when it is 1 and lets declining finish the activity. clearUpdateDir empties the
 * update folder on external storage.
 */
package com.veldaria.biji.service.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.example.captain_miao.grantap.c_2;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.pelrania.myutils.AppVersion;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.UpdateBean;
import com.zalbeto.mss.MainActivity;

import java.io.File;

/**
 * 版本更新
 */
public class UpdateManager {
    private Context context;
    private Activity activity;
    /**
     * Set from the bean in showDialog and read by showTipDialog, so it stays 0 until showDialog
     * has run. A value of 1 marks a forced update.
     */
    private int updateType;//更新类型

    public UpdateManager(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    //  先打开对话框显示新版本信息在开始下载
    public void showUpdateDialog(final UpdateBean bean) {

        // Joins the current version name from AppVersion with the new version number and the
        // excerpt from the bean.
        String message = "检测到本程序有新版本\n" + "当前版本:V "
                + (AppVersion.getVersionName(context)) + "" + bean.getVersion() + ""
                + bean.getExcerpt() + "";
        showDialog(message, bean);//显示更新弹框
    }

    /**
     * 显示下载对话框
     */
    private void showDialog(String message, final UpdateBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The install check runs the storage check, which starts the download.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // A false result means a permission request was just made or the grant is
                    // missing, and the explicit dismiss is skipped. With no mounted storage, only
                    // a hint is shown and nothing downloads.
                    if (!checkInstallPermission(bean)) {
                        return;
                    }
                } else {
                    ToastUtils.showHint("");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // For a forced update (type 1), declining closes the activity.
                if (bean.getType() == 1) {
                    activity.finish();
                }
            }
        });
        this.updateType = bean.getType();
        if (bean.getType() == 1) {
            // A forced update cannot be dismissed with back or an outside touch.
            builder.setCancelable(false);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showActionSheet(final UpdateBean bean) {
        final String[] stringItems = {"", ""};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item 0 starts the same permission chain as the update dialog's confirm button.
                // Item 1 opens the package URL with whatever app handles a view intent.
                if (position == 0) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        checkInstallPermission(bean);//检查安装权限
                    } else {
                        ToastUtils.showHint("");
                    }
                }
                if (1 == position) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(bean.getPackage_url()));
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 清除更新包
     */
    public void clearUpdateDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "update");
        deleteFolder(file);
        Log.d("UpdateManager", "");
    }

    /**
     * 删除文件夹及其文件
     *
     * @param file File
     */
    public static void deleteFolder(File file) {
        // Only files are deleted, at every depth, and subdirectories are left in place. For
        // example, update/a.apk and update/tmp/b.part are removed but update/tmp stays. A folder
        // that does not exist is created instead, and nothing is deleted.
        if (file == null || !file.exists() || !file.isDirectory()) {
            file.mkdirs();
            return;
        }
        if (file.listFiles() == null || file.listFiles().length <= 0) {
            return;
        }
        for (File file1 : file.listFiles()) {
            if (file1 == null) {
                continue;
            }
            if (file1.isFile()) {
                file1.delete();
            } else if (file1.isDirectory()) {
                deleteFolder(file1);
            }
        }
        Log.d("UpdateManager", "删除文件夹成功");
    }

    /**
     * @desc 开始下载APK
     */
    public void startDownload(UpdateBean bean) {
        ToastUtils.showCenterText("正在下载安装包，下载完成后直接跳到安装界面");
        Intent intent = new Intent(context, DownLoadService.class);
        // The bean is saved as JSON under version_update before the service starts. From Android
        // 8.0 the service is started as a foreground service.
        PreferenceStore.getInstance().put("version_update", (Object) new Gson().toJson(bean));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 检查存储权限
     */
    public boolean checkStoragePermission(final UpdateBean bean) {
        // Below API 23, permissions are granted at install time, so the download starts at once
        // and true is returned. Otherwise, a passing check starts the download directly. If the
        // check fails, a request is made and false is returned at once, and the download or a tip
        // follows from the request's result.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isGranted = com.example.captain_miao.grantap.c.b.a(context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            if (isGranted) {
                startDownload(bean);
                return isGranted;
            }
            c_2.a(context).a("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").a(new com.example.captain_miao.grantap.b.a_2() {
                @Override
                public void permissionGranted() {
                    startDownload(bean);
                }

                @Override
                public void permissionDenied() {
                    showPermissionTip(context, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                }
            }).a();
            return isGranted;
        } else {
            startDownload(bean);
            return true;
        }
    }

    private void showPermissionTip(final Context context, final String message) {
        showTipDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) activity).showdialog = 1;
                Intent intent = new Intent();
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // Only the install-permission tip contains this text. It opens the unknown-sources
                // screen (app details below 8.0) and returns its result through onActivityResult
                // with code 10086. The storage tip opens the app details screen.
                if (message.contains("8.0版本以上需开启安装未知应用权限")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    } else {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    }
                    activity.startActivityForResult(intent, 10086);//跳回自身prent的onActivityResult()方法
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void showTipDialog(Context context, final String message, DialogInterface.OnClickListener onClickListener) {
        // Reads updateType, so a forced update gets a non-cancelable tip. For the install tip
        // only, declining it finishes the activity.
        if (updateType == 1) {
            AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("", onClickListener)
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (message.contains("8.0版本以上需开启安装未知应用权限")) {
                                activity.finish();
                            }
                        }
                    }).create();
            dialog.show();

        } else {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton("", onClickListener)
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }

    }

    /**
     * 检查安装权限
     */
    public boolean checkInstallPermission(final UpdateBean bean) {
        // From Android 8.0, installing the downloaded package needs the unknown-apps grant. When
        // it is held or later granted, the storage check follows; a refusal shows the install tip.
        // Below 8.0 the storage check runs alone and its result is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isGranted = context.getPackageManager().canRequestPackageInstalls();
            if (isGranted) {
                checkStoragePermission(bean);
                return isGranted;
            }
            c_2.a(context).a(new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}).a(new com.example.captain_miao.grantap.b.a_2() {

                @Override
                public void permissionGranted() {
                    checkStoragePermission(bean);
                }

                @Override
                public void permissionDenied() {
                    showPermissionTip(context, "Android 8.0版本以上需开启安装未知应用权限，点击“设置”-“权限管理”打开所需权限(系统各异)");
                }
            }).a();
            return isGranted;
        } else {
            return checkStoragePermission(bean);
        }
    }


}
