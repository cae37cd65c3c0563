// Stand-in for the unpublished-here GrantAp permission library: the decompiled name callers use
// for the result listener (see PermissionListener).
package com.example.captain_miao.grantap.b;

import com.example.captain_miao.grantap.listener.PermissionListener;

public interface a_2 extends PermissionListener {
}
