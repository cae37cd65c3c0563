package com.pelrania.myutils.adapter;

/**
 * Picks the layout for each item, e.g. a goods card or a "no more data" row; every adapter base
 * of this package takes one.
 */
public interface MultiItemTypeSupport<T> extends OnItemClickListener<T> {
}
