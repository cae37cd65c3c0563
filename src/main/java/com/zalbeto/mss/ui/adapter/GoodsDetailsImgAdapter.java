/*
 * Binds product-detail image URLs into rows of a sticky-header list and loads each one with Glide.
 * Once an image arrives, the ImageView's height is changed so the picture fills the view's width
 * at its own aspect ratio. convert first rebuilds a URL that arrives wrapped in markup and then
 * starts the load. The height change runs in the request listener, after the view has a measured
 * width. A separate static helper loads any URL into a given ImageView and switches it to
 * center-crop scaling.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.maosso.applibs.R;

import java.util.List;

public class GoodsDetailsImgAdapter extends BaseHeaderAdapter<String> {

    public GoodsDetailsImgAdapter(Context content, List<String> dataList, int layout) {
        super(content, dataList, layout);
    }

    @Override
    public void convert(BaseViewHolder holder, final String bean, int position) {

        String url = bean;
        if (url.contains(">//")) {
            url = "https:" + url.substring(url.indexOf("//"), url.lastIndexOf("</img>"));
        }
        final ImageView imageView = holder.getImageView(R.id.ivIcon);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置控件图片缩放类型
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ViewGroup.LayoutParams para = imageView.getLayoutParams();
                        // The scale is the content width divided by the drawable's intrinsic
                        // width. For example, a 1080-pixel view with no padding and a 540x800
                        // image gives a scale of 2 and a height of 1600. If the view has not been
                        // laid out yet, its width is 0 and the height shrinks to just the padding.
                        float scale = (float) (imageView.getWidth()-imageView.getPaddingLeft()-imageView.getPaddingRight())/resource.getIntrinsicWidth();
                        para.height = Math.round(resource.getIntrinsicHeight()*scale)+imageView.getPaddingTop()+imageView.getPaddingBottom();
                        imageView.setLayoutParams(para);
                        // Returning false lets Glide go on and set the drawable into the view
                        // itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Loads through a SimpleTarget, so Glide does not size the view or set the image on it. The
     * drawable is applied by hand and the view is switched to CENTER_CROP. defaultImageId serves
     * as both the placeholder and the error image.
     */
    public static void loadIntoUseFitWidth(Context context, final String imageUrl, int defaultImageId, final ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defaultImageId)
                .error(defaultImageId)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                });
    }
}
