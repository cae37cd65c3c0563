package com.pelrania.myutils.adapter;

import android.content.Context;

import java.util.List;

/**
 * A BaseAdapter whose rows take the layout that the ItemCallback picks for each item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter<T> {

    public BaseListAdapter(Context context, List<T> data, ItemCallback<T> itemCallback) {
        super(context, data, itemCallback);
    }
}
