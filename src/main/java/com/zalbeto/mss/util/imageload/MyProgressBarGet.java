package com.zalbeto.mss.util.imageload;

import android.content.Context;

import com.zalbeto.mss.util.MyProgressBar;

import it.liuting.imagetrans.listener.ProgressViewGet;

/**
 * The bar the image viewer shows on a page while its picture loads.
 */
public class MyProgressBarGet implements ProgressViewGet<MyProgressBar> {

    @Override
    public MyProgressBar getProgress(Context context) {
        return new MyProgressBar(context);
    }

    /**
     * progress runs from 0 to 1; the bar from 0 to 100.
     */
    @Override
    public void onProgressChange(MyProgressBar progressView, float progress) {
        progressView.setProgress((int) (progress * 100));
    }
}
