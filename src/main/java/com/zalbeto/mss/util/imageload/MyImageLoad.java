/*
 * Implements the viewer's ImageLoad by handing the address to Glide, which loads it into the given
 * view. A listener turns Glide's outcome into the viewer's callback, which hears only of success
 * or failure and no partial progress.
 */
package com.zalbeto.mss.util.imageload;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.liuting.imagetrans.listener.ImageLoad;

/**
 * Loads the image viewer's pictures (web addresses or local paths) with Glide.
 */
public class MyImageLoad implements ImageLoad {

    @Override
    public void loadImage(String url, ImageView imageView, final LoadCallback callback) {
        // Glide.with(imageView) ties the request to the lifecycle of the screen holding the view.
        Glide.with(imageView)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onFinish(false);
                        // Returning false leaves the error handling to Glide, which then applies
                        // the failure to the target itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // No partial progress is reported, so the bar jumps from 0 straight to
                        // full before the finish.
                        callback.onProgress(1f);
                        callback.onFinish(true);
                        // false lets Glide set the loaded drawable into the view itself.
                        return false;
                    }
                })
                .into(imageView);
    }
}
