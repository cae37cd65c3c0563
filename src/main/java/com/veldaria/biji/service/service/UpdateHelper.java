package com.veldaria.biji.service.service;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dalmenex.mvp.bean.UpdateBean;

/**
 * Offers a newer version found by the version check: the upgrade dialog shows its title and
 * notes; 更新 asks for the install and storage permissions and starts DownLoadService through
 * UpdateManager. A type 1 update is forced: the dialog cannot be dismissed and 取消 closes the
 * activity.
 */
public class UpdateHelper {
    private Activity activity;

    public UpdateHelper(Activity activity) {
        this.activity = activity;
    }

    public void startUpdate(final UpdateBean bean) {
        final boolean forced = bean.getType() == 1;
        final UpgradeDialog dialog = new UpgradeDialog(activity);
        dialog.setCancelable(!forced);
        dialog.setCanceledOnTouchOutside(!forced);
        // The dialog builds its views when it is shown, so they are filled in afterwards.
        dialog.show();
        if (!TextUtils.isEmpty(bean.getTitle())) {
            dialog.getHintView().setText(bean.getTitle());
        }
        dialog.getDescView().setText(bean.getExcerpt());
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (forced) {
                    activity.finish();
                }
            }
        });
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new UpdateManager(activity).checkInstallPermission(bean);
            }
        });
    }
}
