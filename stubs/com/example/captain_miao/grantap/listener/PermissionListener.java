// Stand-in for the unpublished-here GrantAp permission library: told whether the requested
// runtime permissions were all granted.
package com.example.captain_miao.grantap.listener;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
