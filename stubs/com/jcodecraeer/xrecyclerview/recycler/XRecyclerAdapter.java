// Stand-in for the XRecyclerView library (not served by any registry): the adapter base for lists shown in an
// XRecyclerView. It binds and reports clicks exactly as RecyclerAdapter does; click positions count
// data rows only, never the refresh header or load-more footer the XRecyclerView adds around them.
package com.jcodecraeer.xrecyclerview.recycler;

import android.content.Context;

import java.util.List;

public abstract class XRecyclerAdapter<T> extends RecyclerAdapter<T> {

    public XRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
