// Stand-in for the XRecyclerView library (not served by any registry): one-call layout managers for a
// RecyclerView (vertical list, two-column grid, vertical grid of n columns).
package com.jcodecraeer.xrecyclerview.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class XRecyclerViewHelper {

    public static XRecyclerViewHelper init() {
        return new XRecyclerViewHelper();
    }

    public void setLinearLayout(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Two columns.
     */
    public void setGridLayout(Context context, RecyclerView recyclerView) {
        setGridLayoutVERTICAL(context, recyclerView, 2);
    }

    public void setGridLayoutVERTICAL(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false));
    }
}
