/*
 * Keeps header views in a list owned by the outer view and puts a WrapAdapter between RecyclerView
 * and the caller's adapter. List positions below the header count map to headers; the rest are
 * shifted down to the inner adapter. WrapAdapter registers an observer on the inner adapter and
 * re-announces each change at the shifted position. setAdapter unregisters the previous wrapper's
 * observer before wrapping a new adapter, so the old adapter no longer drives the list.
 */
package com.zalbeto.mss.util.wrapRecycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above the rows of its adapter. The adapter given to
 * setAdapter is wrapped; its changes reach the list shifted by the number of headers. Headers may
 * be added before or after setAdapter.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Shared by the outer view and WrapAdapter; a header's index here is both its list position
     * and the source of its view type.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the old wrapper from its adapter; without this, that adapter's changes would
        // still notify a wrapper the list no longer shows.
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        // A null adapter clears the list without wrapping anything.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * Adds a header below the headers already there.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // The new header sits at the last header index, which is also its list position; e.g.
            // the third header is inserted at position 2, before any row.
            mWrapAdapter.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    /**
     * Headers take the view types below -1000, one per header; rows keep their adapter's types.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER_BASE = -1000;

        private final RecyclerView.Adapter mAdapter;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Rows sit after the headers, so with 2 headers a change at row 0 is reported at
                // list position 2.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves of several rows have no single counterpart; the list is redrawn.
                notifyDataSetChanged();
            }
        };

        WrapAdapter(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                // Header 0 gets -1000 and header 1 gets -1001, so each header has its own type and
                // its holder is never reused for another header.
                return TYPE_HEADER_BASE - position;
            }
            return mAdapter.getItemViewType(position - mHeaderViews.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Recovers the header index from the type, e.g. -1001 gives index 1; any type outside
            // the header range goes to the inner adapter.
            if (viewType <= TYPE_HEADER_BASE && TYPE_HEADER_BASE - viewType < mHeaderViews.size()) {
                // The header's own view becomes the holder's item view, so it is shown as added
                // rather than inflated.
                return new RecyclerView.ViewHolder(mHeaderViews.get(TYPE_HEADER_BASE - viewType)) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Header holders need no binding, so only row positions reach the inner adapter,
            // shifted back by the header count.
            if (position >= mHeaderViews.size()) {
                mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public int getItemCount() {
            // Counts both, so with 2 headers and an empty adapter the list still shows 2 items.
            return mHeaderViews.size() + mAdapter.getItemCount();
        }
    }
}
