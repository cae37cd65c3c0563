package com.pelrania.myutils.adapter;

/**
 * Picks the layout for each item of a list, so one adapter can show rows of several kinds.
 */
public interface ItemCallback<T> {

    /**
     * @return the layout resource id that the item at this position is shown with
     */
    int getLayoutId(T item, int position);
}
