/*
 * Shows a list of plain suggestion strings, one per row in tvTitle, and reports a tap on a row's
 * title to an optional ItemListener as its position with 0 as the second argument.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.view.View;

import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;

import java.util.List;

public class SearchLianxiangAdapter extends RecyclerAdapter<String> {
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private ItemListener listener;

    public SearchLianxiangAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, String s, final int position) {
        holder.setText(R.id.tvTitle, s);
        // position is the final value from this bind, so the listener receives the index the row
        // had when it was last bound.
        holder.setOnClickListener(R.id.tvTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onListener(position, 0);
            }
        });
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

}
