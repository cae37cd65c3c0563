// Stands in for PatchLoadStatusListener of Alibaba's Sophix hot-patch SDK (not served by any registry).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
