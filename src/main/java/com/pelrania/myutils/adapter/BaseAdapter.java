package com.pelrania.myutils.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns (it calls notifyDataSetChanged after changing
 * it). Each row is inflated from one layout, or from the layout an ItemCallback picks per item,
 * and subclasses fill it in convert.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private int layoutId;
    /**
     * Null when every row uses layoutId.
     */
    private ItemCallback<T> itemCallback;

    public BaseAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    public BaseAdapter(Context context, List<T> data, ItemCallback<T> itemCallback) {
        this.mContext = context;
        this.mData = data;
        this.itemCallback = itemCallback;
    }

    /**
     * The view type is the row's layout id, so onCreateViewHolder can inflate it directly.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemCallback != null) {
            return itemCallback.getLayoutId(mData.get(position), position);
        }
        return layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    /**
     * A list that was never filled (null) shows no rows.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Fills the row of item, which is at position in the list.
     */
    public abstract void convert(BaseViewHolder holder, T item, int position);
}
