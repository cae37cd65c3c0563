// Stands in for ShareBoardConfig of Umeng's share SDK (not served by any registry): where the share board shows
// and how its icons look. The stand-in's board is a plain list dialog, so these settings are not applied.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public ShareBoardConfig setShareboardPostion(int position) {
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
