// Stand-in for the ImageTrans image viewer library (not served by any registry): gives the viewer the on-screen
// ImageView that shows the image at a list index, so its picture can stand in while the full one loads.
package it.liuting.imagetrans.provider;

import android.widget.ImageView;

public interface ImageViewProvider {
    /**
     * May return null when no view shows that index (for example a recycled list cell).
     */
    ImageView getImageView(int index);
}
