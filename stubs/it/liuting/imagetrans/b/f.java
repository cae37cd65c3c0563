// Stand-in for the ImageTrans image viewer library (not served by any registry): the decompiled name the app's
// callers use for the source ImageView provider (see ImageViewProvider).
package it.liuting.imagetrans.b;

import it.liuting.imagetrans.provider.ImageViewProvider;

public interface f extends ImageViewProvider {
}
