/*
 * Supplies headline text views: each getView inflates item_home_notify and sets its text to the
 * string at that position.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.maosso.applibs.R;

import java.util.List;

import me.bakumon.library.a.a_2;

public class HomeNotifyAdapter extends a_2<String> {
    public HomeNotifyAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position) {
        // A new root view is requested on every call, and nothing here caches it.
        View view = getRootView(R.layout.item_home_notify);
        initViews(view);
        tvHeadLine.setText(mData.get(position));
        return view;
    }

    /**
     * Overwritten on each getView, so it refers only to the most recently built view.
     */
    private TextView tvHeadLine;
    private void initViews(View v) {
        tvHeadLine = (TextView) v.findViewById(R.id.tvHeadLine);
    }
}
