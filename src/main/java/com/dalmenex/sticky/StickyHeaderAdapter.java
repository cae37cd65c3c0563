package com.dalmenex.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Supplies group ids and header views for StickyHeaderDecoration. Adjacent positions with equal
 * ids share one header.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long NO_HEADER_ID = -1L;

    /**
     * StickyRecyclerHeader Id
     * Must return `StickyHeaderAdapter.NO_HEADER_ID` if there is no sticky recycler header for that position
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
