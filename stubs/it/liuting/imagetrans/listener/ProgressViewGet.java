// Stand-in for the ImageTrans image viewer library (not served by any registry): makes the progress view the
// viewer shows centred on a page while its image loads (the app's MyProgressBarGet).
package it.liuting.imagetrans.listener;

import android.content.Context;
import android.view.View;

public interface ProgressViewGet<T extends View> {

    T getProgress(Context context);

    /**
     * progress runs from 0 to 1.
     */
    void onProgressChange(T progressView, float progress);
}
