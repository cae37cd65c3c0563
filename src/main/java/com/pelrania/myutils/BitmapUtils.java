package com.pelrania.myutils;

import android.graphics.Bitmap;
import android.widget.ScrollView;

import java.io.File;

/**
 * Page captures of the share screens, handed on to ScreenshotUtils. (Shrinking a picture before
 * an upload is com.zalbeto.mss.util.BitmapUtils.)
 */
public class BitmapUtils {

    /**
     * The whole content of the scroll view as one bitmap. See ScreenshotUtils.captureView.
     */
    public static Bitmap getViewBitmap(ScrollView scrollView) {
        return ScreenshotUtils.captureView(scrollView);
    }

    /**
     * Writes dir + name + ".png" and returns the file. See ScreenshotUtils.saveBitmap.
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        return ScreenshotUtils.saveBitmap(bitmap, dir, name);
    }
}
