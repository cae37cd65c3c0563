// Stand-in for the GrantAp permission library (not served by any registry): checks runtime permissions.
package com.example.captain_miao.grantap.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * true when the app holds every one of permissions.
     */
    public static boolean doesCurrentAppHavePermissionByGroup(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
