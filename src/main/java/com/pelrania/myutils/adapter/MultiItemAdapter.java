package com.pelrania.myutils.adapter;

import android.content.Context;

import java.util.List;

/**
 * A BaseAdapter whose rows take the layout that the MultiItemTypeSupport picks for each item.
 */
public abstract class MultiItemAdapter<T> extends BaseAdapter<T> {

    public MultiItemAdapter(Context context, List<T> data, MultiItemTypeSupport<T> support) {
        super(context, data, support);
    }
}
