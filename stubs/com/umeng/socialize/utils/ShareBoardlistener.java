// Stands in for ShareBoardlistener of Umeng's share SDK (not served by any registry): told which board entry was
// picked. For an entry added with ShareAction.addButton the platform is null.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
