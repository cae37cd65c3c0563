package com.pelrania.myutils.adapter;

import android.content.Context;

import java.util.List;

/**
 * A BaseAdapter whose rows take the layout that the OnItemClickListener picks for each item.
 */
public abstract class CommonAdapter<T> extends BaseAdapter<T> {

    public CommonAdapter(Context context, List<T> data, OnItemClickListener<T> onItemClickListener) {
        super(context, data, onItemClickListener);
    }
}
