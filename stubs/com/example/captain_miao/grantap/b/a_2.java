// Stand-in for the GrantAp permission library (not served by any registry): the decompiled name callers use
// for the result listener (see PermissionListener).
package com.example.captain_miao.grantap.b;

import com.example.captain_miao.grantap.listener.PermissionListener;

public interface a_2 extends PermissionListener {
}
