/*
 * Downloads a list of image URLs through Glide as bitmaps and writes each one as a JPEG into an
 * "mss" folder on external storage. saveImg posts a start status event, requests every URL and
 * counts successful saves. When the count reaches the list size, it posts a second status event
 * and shows a toast. saveToSystemGallery picks a timestamp file name that does not collide with an
 * existing file, then writes the bitmap.
 */
package com.zalbeto.mss.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrania.myutils.Logger;
import com.dalmenex.model.StatusCode;
import com.dalmenex.network.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageSaveUtils {

    public static void saveImg(Context activity, List<String> urls){
        Glide.get(activity).clearMemory();
        final int size = urls.size();
        // A one-element array is used because the anonymous target can only capture effectively
        // final locals, and the array lets every callback increment the shared count.
        final int[] num = {0};
        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
        for (String url : urls) {
            Glide.with(activity).asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            //保存图片
                            if (saveToSystemGallery(activity, bitmap)) {
                                num[0]++;
                                Logger.log("num:" + num[0]);
                                // The finish event needs every URL to load and save. One failure
                                // keeps the count below size, and an empty list gets no callbacks,
                                // so in both cases the second event is never posted.
                                if (size == num[0]) {
                                    EventBus.getDefault().post(new StatusCode(StatusCode.CODE_SECOND));
                                    ToastUtils.showCenterText("保存成功");
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * 保存图片到SD卡的mss目录中，成功返回true
     */
    public static boolean saveToSystemGallery(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "mss");
        if (!appDir.exists()) {
            // If the folder cannot be created, opening the stream throws FileNotFoundException,
            // which is caught, and the method returns false.
            appDir.mkdir();
        }
        long stamp = System.currentTimeMillis();
        String fileName = stamp + ".jpg";
        File file = new File(appDir, fileName);
        // Bumps the stamp until the name is free; for example, if 1000.jpg exists, 1001.jpg is
        // tried next.
        while (file.exists()) {
            fileName = (++stamp) + ".jpg";
            file = new File(appDir, fileName);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // A quality of 100 asks the JPEG encoder for maximum quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the exception paths too; errors are only printed, and the
            // method returns false.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }
}
