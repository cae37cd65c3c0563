// Stand-in for the ImageTrans image viewer library (not served by any registry): the decompiled-name builder
// the app's callers chain (i.a(context).a(list).a(index).a(provider)...a()); each call sets the
// same thing as the ImageTrans setter of that type, and a() shows the viewer.
package it.liuting.imagetrans;

import android.content.Context;

import java.util.List;

import it.liuting.imagetrans.b.f;
import it.liuting.imagetrans.listener.ImageLoad;
import it.liuting.imagetrans.listener.ProgressViewGet;

public class i {

    private final ImageTrans trans;

    private i(ImageTrans trans) {
        this.trans = trans;
    }

    public static i a(Context context) {
        return new i(ImageTrans.with(context));
    }

    public i a(List<String> imageList) {
        trans.setImageList(imageList);
        return this;
    }

    public i a(int nowIndex) {
        trans.setNowIndex(nowIndex);
        return this;
    }

    public i a(f sourceImageView) {
        trans.setSourceImageView(sourceImageView);
        return this;
    }

    public i a(ImageLoad imageLoad) {
        trans.setImageLoad(imageLoad);
        return this;
    }

    public i a(ProgressViewGet<?> progressViewGet) {
        trans.setProgressBar(progressViewGet);
        return this;
    }

    public i a(ImageTransAdapter adapter) {
        trans.setAdapter(adapter);
        return this;
    }

    public i a(e config) {
        trans.setConfig(config);
        return this;
    }

    public void a() {
        trans.show();
    }
}
