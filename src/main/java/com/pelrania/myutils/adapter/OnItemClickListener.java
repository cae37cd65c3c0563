package com.pelrania.myutils.adapter;

/**
 * The layout chooser that CommonAdapter takes: getLayoutId gives the layout for each item.
 */
public interface OnItemClickListener<T> extends ItemCallback<T> {
}
