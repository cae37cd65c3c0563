// Stand-in for the ImageTrans image viewer library (not served by any registry): the overlay the app supplies
// (com.zalbeto.mss.util.imageload.MyImageTransAdapter), drawn above the viewer's pages, e.g. a page
// counter or buttons.
package it.liuting.imagetrans;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ImageTransAdapter {

    /**
     * Returns the overlay view, or null for none. parent is the viewer's root (a FrameLayout) the
     * overlay is added to; dialogInterface dismisses the viewer.
     */
    protected abstract View onCreateView(View parent, ViewPager viewPager, DialogInterface dialogInterface);

    /**
     * Called with the page shown first and again whenever another page is selected.
     */
    protected void onPageSelected(int position) {
    }
}
