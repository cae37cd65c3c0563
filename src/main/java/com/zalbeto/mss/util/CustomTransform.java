/*
 * Crops or scales a decoded bitmap for Glide according to the ScaleType given at construction. The
 * transform method switches on that type: center crop goes through Glide's TransformationUtils,
 * start and end crop cut a region from the top-left or bottom-right corner that matches the output
 * aspect ratio, fit-xy stretches the source onto a new bitmap of the output size, and any other
 * type returns the source bitmap unchanged. getId exposes the type's name.
 */
package com.zalbeto.mss.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import it.liuting.imagetrans.ScaleType;

import java.security.MessageDigest;

public class CustomTransform extends BitmapTransformation {

    /**
     * Must be non-null, because a switch on a null enum throws NullPointerException.
     */
    ScaleType scaleType;

    public CustomTransform(Context context, ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A null or recycled source gives a null result instead of failing on a later pixel
        // access.
        if (null == toTransform || toTransform.isRecycled()) {
            return null;
        }
        Bitmap result = null;
        switch (scaleType) {
            case CENTER_CROP:
                Bitmap pool2 = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
                result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
                if (pool2 != null && pool2 != result) {//pool中取出的资源没有被使用，回收掉
                    pool2.recycle();
                }
                break;
            case START_CROP:
                // The larger ratio picks the side that fills the output, and the crop region is
                // the output size divided by it; for example, a 400x200 source with a 100x100
                // output gives scale max(0.25, 0.5) = 0.5 and a 200x200 region taken from (0,0).
                float scaleS = Math.max((float) outWidth / (float) toTransform.getWidth(), (float) outHeight / (float) toTransform.getHeight());
                int newWidthS = (int) ((float) outWidth / scaleS);
                int newHeightS = (int) ((float) outHeight / scaleS);
                return Bitmap.createBitmap(toTransform, 0, 0, newWidthS > toTransform.getWidth() ? toTransform.getWidth() : newWidthS, newHeightS > toTransform.getHeight() ? toTransform.getHeight() : newHeightS);
            case END_CROP:
                float scaleE = Math.max((float) outWidth / (float) toTransform.getWidth(), (float) outHeight / (float) toTransform.getHeight());
                int newWidthE = (int) ((float) outWidth / scaleE);
                int newHeightE = (int) ((float) outHeight / scaleE);
                // Clamping keeps the region inside the source, which createBitmap requires.
                if (newWidthE > toTransform.getWidth()) {
                    newWidthE = toTransform.getWidth();
                }
                if (newHeightE > toTransform.getHeight()) {
                    newHeightE = toTransform.getHeight();
                }
                // The offsets anchor the region at the bottom-right; in the 400x200 example the
                // 200x200 region starts at x = 200, y = 0.
                return Bitmap.createBitmap(toTransform, toTransform.getWidth() - newWidthE, toTransform.getHeight() - newHeightE, newWidthE, newHeightE);
            case FIT_XY:
                // The axes scale independently, so the aspect ratio is not kept; a 200x100 source
                // drawn into 100x100 gets scaleX 0.5 and scaleY 1.
                float scaleX = (float) outWidth / (float) toTransform.getWidth();
                float scaleY = (float) outHeight / (float) toTransform.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, getSafeConfig(toTransform));
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY);
                Canvas canvasOrigin = new Canvas(bitmap);
                // Filtering and dithering smooth the resampled pixels.
                canvasOrigin.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                return bitmap;
            default:
                //其他类型不做处理，返回原图
                result = toTransform;
                break;
        }
        return result;
    }

    //使用原图的配置生成位图，原图配置为空时使用ARGB_8888
    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Each enum constant has a distinct name, so each scale type yields a distinct id string.
     */
    public String getId() {
        return scaleType.name();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
