// Stand-in for the ImageTrans image viewer library (not served by any registry): the loader the app supplies
// (com.zalbeto.mss.util.imageload.MyImageLoad) to put one image of the list into a viewer page.
package it.liuting.imagetrans.listener;

import android.widget.ImageView;

public interface ImageLoad {

    /**
     * Loads url into imageView and reports through callback; onFinish must be called once, on the
     * main thread, when the load ends either way.
     */
    void loadImage(String url, ImageView imageView, LoadCallback callback);

    interface LoadCallback {
        /**
         * progress runs from 0 to 1.
         */
        void onProgress(float progress);

        void onFinish(boolean success);
    }
}
