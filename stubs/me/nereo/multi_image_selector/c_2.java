// Stand-in for the multi-image-selector library (not served by any registry): the decompiled-name builder the
// app chains (c_2.a().a(count).a(showCamera).c().a(origin).a(activity, requestCode)); it starts
// MultiImageSelectorActivity, which returns the chosen files' paths in the "select_result"
// string-array-list extra.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class c_2 {

    private int count = 9;
    private boolean multi = true;
    private ArrayList<String> origin;

    public static c_2 a() {
        return new c_2();
    }

    /**
     * Most paths the result may hold, the preselected ones included.
     */
    public c_2 a(int count) {
        this.count = count;
        return this;
    }

    /**
     * The system picker this stand-in opens offers no camera, so only false (what the app passes)
     * is honoured.
     */
    public c_2 a(boolean showCamera) {
        return this;
    }

    /**
     * One image only.
     */
    public c_2 b() {
        multi = false;
        return this;
    }

    /**
     * Several images.
     */
    public c_2 c() {
        multi = true;
        return this;
    }

    /**
     * Paths already chosen; the result starts with them.
     */
    public c_2 a(ArrayList<String> origin) {
        this.origin = origin;
        return this;
    }

    public void a(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MULTI, multi);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<>(origin));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
