// Stand-in for the GrantAp permission library (not served by any registry): told whether the requested
// runtime permissions were all granted.
package com.example.captain_miao.grantap.listener;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
