// Stand-in for the ImageTrans image viewer library (not served by any registry): the scale types the app's
// CustomTransform switches on when it reshapes a bitmap for the viewer's thumbnails.
package it.liuting.imagetrans;

public enum ScaleType {
    CENTER_CROP,
    START_CROP,
    END_CROP,
    FIT_XY
}
