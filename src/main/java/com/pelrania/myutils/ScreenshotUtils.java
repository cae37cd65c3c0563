package com.pelrania.myutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures a whole scrolling page as one picture and writes pictures to PNG files.
 */
public class ScreenshotUtils {

    /**
     * The whole content of the scroll view, including the parts scrolled out of sight, on a white
     * background. The view must have been laid out.
     */
    public static Bitmap captureView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Drawn directly (not by its parent), the scroll view draws its content from the top
        // whatever its scroll position.
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Same as captureView.
     */
    public static Bitmap capture(ScrollView scrollView) {
        return captureView(scrollView);
    }

    /**
     * Writes the bitmap as dir + name + ".png" (dir ends with "/"), creating dir if needed, and
     * returns the file; null if it could not be written.
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            Logger.e("saveBitmap " + e);
            return null;
        }
    }
}
