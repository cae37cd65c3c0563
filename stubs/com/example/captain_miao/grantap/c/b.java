// Stand-in for the GrantAp permission library (not served by any registry): the decompiled name callers use
// for the permission check (see PermissionUtils).
package com.example.captain_miao.grantap.c;

import android.content.Context;

import com.example.captain_miao.grantap.utils.PermissionUtils;

public class b {

    /**
     * true when the app holds every one of permissions.
     */
    public static boolean a(Context context, String... permissions) {
        return PermissionUtils.doesCurrentAppHavePermissionByGroup(context, permissions);
    }
}
