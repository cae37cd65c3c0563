// Stand-in for the ImageTrans image viewer library (not served by any registry): builds and shows a full-screen
// viewer of a list of image URLs or paths, starting at one index.
package it.liuting.imagetrans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import it.liuting.imagetrans.listener.ImageLoad;
import it.liuting.imagetrans.listener.ProgressViewGet;
import it.liuting.imagetrans.provider.ImageViewProvider;

public class ImageTrans {

    private final Context context;
    List<String> imageList = new ArrayList<>();
    int nowIndex;
    ImageViewProvider sourceImageView;
    ImageLoad imageLoad;
    ProgressViewGet<?> progressViewGet;
    ImageTransAdapter adapter;
    e config = new e();

    private ImageTrans(Context context) {
        this.context = context;
    }

    public static ImageTrans with(Context context) {
        return new ImageTrans(context);
    }

    public ImageTrans setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImageTrans setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
        return this;
    }

    public ImageTrans setSourceImageView(ImageViewProvider sourceImageView) {
        this.sourceImageView = sourceImageView;
        return this;
    }

    public ImageTrans setImageLoad(ImageLoad imageLoad) {
        this.imageLoad = imageLoad;
        return this;
    }

    public ImageTrans setProgressBar(ProgressViewGet<?> progressViewGet) {
        this.progressViewGet = progressViewGet;
        return this;
    }

    public ImageTrans setAdapter(ImageTransAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    ImageTrans setConfig(e config) {
        this.config = config;
        return this;
    }

    public void show() {
        new ImageTransDialog(context, this).show();
    }
}
