// Stand-in for the BulletinView library (not served by any registry): the decompiled name of the adapter that
// makes BulletinView's lines, one view per item of mData.
package me.bakumon.library.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class a_2<T> {

    protected Context mContext;
    protected List<T> mData;

    public a_2(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public abstract View getView(int position);

    /**
     * Inflates layoutId with no parent.
     */
    public View getRootView(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }
}
