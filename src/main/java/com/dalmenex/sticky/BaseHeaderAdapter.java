/*
 * Adapts a data list to a RecyclerView with an optional head row before the data, an optional foot
 * row after it, a single placeholder row when the list is empty, and grouping ids for
 * StickyHeaderDecoration. Head, foot and empty rows use negative view-type constants; any other
 * view type is a layout resource id that onCreateViewHolder inflates directly. getItemCount,
 * getItemViewType and onBindViewHolder must agree on positions, so each subtracts shownHeadCount
 * to turn an adapter position into a data index. Subclasses implement convert and may override
 * convertHead, convertFoot, convertEmpty, setMultiLayout, getStickyHeaderId and
 * convertStickyHeader.
 */
package com.dalmenex.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrania.myutils.adapter.BaseViewHolder;

import java.util.List;

public abstract class BaseHeaderAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements StickyHeaderAdapter<BaseViewHolder> {

    /**
     * Negative so they cannot collide with layout resource ids, which getItemViewType returns as
     * the types of data rows.
     */
    private static final int EMPTY_VIEW_TYPE = -3;
    private static final int HEAD_VIEW_TYPE = -1;
    private static final int FOOT_VIEW_TYPE = -2;

    private boolean showHeadView;
    private boolean showFootView;
    private boolean useMultiLayout;
    private int emptyViewLayoutId = -1;
    private int layoutId = -1;
    private int stickyHeaderLayoutId = -1;
    /**
     * Both are keyed by a single constant, so each holds at most one layout and a second add call
     * replaces the first.
     */
    private SparseIntArray headSparse;
    private SparseIntArray footSparse;

    /**
     * The list passed to the constructor, not a copy, so changes the caller makes to it appear
     * after a notify call.
     */
    protected List<T> dataList;
    protected Context context;

    public BaseHeaderAdapter(Context mContext, List<T> mData, int layoutId) {
        this.headSparse = new SparseIntArray();
        this.footSparse = new SparseIntArray();
        this.context = mContext;
        this.dataList = mData;
        this.layoutId = layoutId;
    }

    public void setUseMultiLayout(boolean useMultiLayout) {
        this.useMultiLayout = useMultiLayout;
    }

    public void setShowHeadView(boolean use) {
        showHeadView = use;
    }

    public boolean isShowHeadView() {
        return showHeadView;
    }

    public void setShowFootView(boolean use) {
        showFootView = use;
    }

    /**
     * 添加分组布局
     */
    public void addStickyHeaderLayout(int layoutId) {
        stickyHeaderLayoutId = layoutId;
    }

    /**
     * 添加空布局
     */
    public void addEmptyLayout(int layoutId) {
        emptyViewLayoutId = layoutId;
    }

    /**
     * 添加头布局
     */
    public void addHeadLayout(int layoutId) {
        headSparse.put(HEAD_VIEW_TYPE, layoutId);
    }

    /**
     * 添加脚布局
     */
    public void addFootLayout(int layoutId) {
        footSparse.put(FOOT_VIEW_TYPE, layoutId);
    }

    public static int getHeadViewType() {
        return HEAD_VIEW_TYPE;
    }

    /**
     * The rows before the data: the head row while it is shown, otherwise none.
     */
    private int shownHeadCount() {
        // Returns 0 or 1, since headSparse has at most one entry; a head layout that was added but
        // not switched on with setShowHeadView adds no row.
        return showHeadView ? headSparse.size() : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        BaseViewHolder vh;

        // The empty type is only requested when getItemCount reports its single row, and that
        // requires emptyViewLayoutId to be set.
        if (EMPTY_VIEW_TYPE == viewType&&emptyViewLayoutId!=-1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(emptyViewLayoutId, parent, false);
        } else if (HEAD_VIEW_TYPE == viewType) {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(headSparse.get(HEAD_VIEW_TYPE), parent, false);
        } else if (FOOT_VIEW_TYPE == viewType) {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(footSparse.get(FOOT_VIEW_TYPE), parent, false);
        } else {
            // For data rows the view type is itself a layout id, taken from layoutId or from
            // setMultiLayout.
            itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }

        vh = new BaseViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Empty data skips everything else, even a head or foot layout, matching the single empty
        // row that getItemCount reports.
        if (dataList.size() == 0) {
            convertEmpty(holder);
            return;
        }

        if (headSparse.size() > 0 && position == 0 && showHeadView) {
            convertHead(holder);
            return;
        }

        // Worked example: 3 items with head and foot shown give 5 rows; position 0 is the head,
        // positions 1 to 3 bind items 0 to 2, and position 4 equals 3 + 1 and binds the foot. When
        // the foot is hidden, this position is past getItemCount and is never reached.
        if (position == dataList.size() + shownHeadCount()) {
            convertFoot(holder);
            return;
        }

        convert(holder,
                dataList.get(position -
                        shownHeadCount()),
                position-shownHeadCount());
    }

    //重写
    public abstract void convert(BaseViewHolder helper, T item, int position);



    @Override
    public int getItemCount() {
        if (dataList.size() == 0) {
            // With no data, the list shows one placeholder row if an empty layout was added, and
            // otherwise nothing.
            return emptyViewLayoutId == -1 ? 0 : 1;
        } else {
            return dataList.size() + shownHeadCount() + (showFootView ? footSparse.size() : 0);
        }
    }

    /**
     * 分组头布局专属ID，没有分组布局或无数据时返回NO_HEADER_ID
     */
    @Override
    public long getHeaderId(int position) {
        //同一分组的item需返回相同的ID
        if (-1 == stickyHeaderLayoutId ||
                dataList.size() == 0 ||
                position == dataList.size() + shownHeadCount() ||
                headSparse.size() > 0 && position == 0) {
            // Position 0 is excluded whenever a head layout was added, and so is the position
            // after the last item, where the foot sits.
            return NO_HEADER_ID;
        }

        // Items in one group must map to equal ids, since StickyHeaderDecoration starts a new
        // header wherever the id changes between neighbouring rows.
        return getStickyHeaderId(dataList.get(position - shownHeadCount()));
    }

    /**
     * @return 重写于分组布局统一ID. 例如: 抽屉菜单组ID, 分类商品的分类ID
     */
    public long getStickyHeaderId(T data) {
        // The default -1 equals NO_HEADER_ID, so no data row gets a sticky header unless a
        // subclass overrides this.
        return -1;
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflates the layout set by addStickyHeaderLayout. The decoration only asks for a header
        // where getHeaderId is not NO_HEADER_ID, and that excludes the case where no layout was
        // set.
        View itemView = LayoutInflater.from(context).inflate(stickyHeaderLayoutId, parent, false);
        return new BaseViewHolder(itemView);
    }

    /**
     * 头部绑定视图
     */
    @Override
    public void onBindHeaderViewHolder(@NonNull BaseViewHolder holder, int position) {
        //空数据时, 没有头部
        if (-1 == stickyHeaderLayoutId ||
                dataList.size() == 0 ||
                position == dataList.size() + shownHeadCount() ||
                headSparse.size() > 0 && position == 0) {
            return;
        }

        // Uses the same exclusions as getHeaderId, so the head and foot rows never reach this data
        // lookup.
        convertStickyHeader(holder, dataList.get(position - shownHeadCount()));
    }

    /**
     * @param data 当前数据集合实体
     *             例如: 抽屉菜单组名, 分类商品的分类名
     */
    public void convertStickyHeader(BaseViewHolder helper, T data) {
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.size() == 0) {
            return EMPTY_VIEW_TYPE;
        }

        if (headSparse.size() > 0 && position == 0 && showHeadView) {
            return getHeadViewType();
        }

        if (position == dataList.size() + shownHeadCount()) {
            return FOOT_VIEW_TYPE;
        }

        if (useMultiLayout) {
            // The value returned here becomes the view type and is inflated as a layout id, so an
            // override must return a layout resource.
            return setMultiLayout(dataList.get(position - shownHeadCount()));
        }

        return layoutId;
    }

    public int setMultiLayout(T item) {
        return -1;
    }

    public void convertHead(BaseViewHolder helper) {
    }

    public void convertFoot(BaseViewHolder helper) {
    }

    public void convertEmpty(BaseViewHolder helper) {
    }
}
