/*
 * Renders a list of category names from HDKGeneralClassifyBean items and styles the row whose flag
 * is set as the selected one. To change the selection, the flags are updated and the rows bound
 * again.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;

import com.dalmenex.mvp.bean.HDKGeneralClassifyBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.maosso.applibs.R;

import java.util.List;

public class ClassAdapter extends RecyclerAdapter<HDKGeneralClassifyBean> {
    private boolean isScrolling;
    public ClassAdapter(Context context, int layoutId, List<HDKGeneralClassifyBean> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(RecyclerViewHolder holder, HDKGeneralClassifyBean object, int position) {
        if (holder == null || object == null) {
            return;
        }
        // Each branch sets colour, size, weight, background and the indicator view, so a recycled
        // row never keeps the other state's look. Selected rows are 15 sp bold on white with the
        // view shown, and the others are 12 sp on color_text_F5f5f5.
        if (object.isFlag()) {
            holder.setTextColor(R.id.tvTitle, R.color.title_15sp_333);
            holder.setTextSize(R.id.tvTitle, 15);
            holder.setTextBold(R.id.tvTitle, true);
            holder.setBackgroundColor(R.id.ll, R.color.white);
            holder.setVisible(R.id.view, true);
        } else {
            holder.setTextColor(R.id.tvTitle, R.color.body4_333);
            holder.setTextSize(R.id.tvTitle, 12);
            holder.setTextBold(R.id.tvTitle, false);
            holder.setBackgroundColor(R.id.ll, R.color.color_text_F5f5f5);
            holder.setVisible(R.id.view, false);
        }

        // A null or empty main name clears the title, so text from a recycled row is not left
        // behind.
        if (object.getMain_name() == null || object.getMain_name().isEmpty()) {
            holder.setText(R.id.tvTitle, "");
        }else {
            holder.setText(R.id.tvTitle, object.getMain_name());
        }
    }


    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }
}
