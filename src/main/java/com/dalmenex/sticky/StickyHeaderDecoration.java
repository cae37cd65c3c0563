/*
 * Draws group headers over a RecyclerView whose adapter implements StickyHeaderAdapter, keeping
 * the top header pinned while its group is on screen. getItemOffsets leaves a gap above the first
 * row of each group. onDrawOver then walks the visible children in layout order and draws one
 * header per run of equal header ids, placed by getStickyOffset. Header views are built, measured
 * and laid out once per header id in headerCache and rebound to the current position on each later
 * use, so the adapter must keep ids stable within a group.
 */
package com.dalmenex.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderAdapter adapter;
    /**
     * Keyed by header id and never cleared here, so it keeps one holder for each group ever drawn.
     */
    private LongSparseArray<RecyclerView.ViewHolder> headerCache;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        headerCache = new LongSparseArray<>();
    }

    /**
     * 分组的第一个item在顶部留出头布局的高度
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Children being removed or not yet bound have no adapter position, so they get no offset.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        View headerView = null;
        int headerHeight = 0;
        if (hasHeader(adapterPosition) && isHeaderStart(adapterPosition)) {
            //是头布局，就获取使用那个ViewHolder
            headerView = getHeaderViewHolder(parent, adapterPosition).itemView;
            // getHeight is already valid here because getHeaderViewHolder lays the header out
            // before returning it.
            headerHeight = headerView.getHeight();
        }

        outRect.set(0, headerHeight, 0, 0);
    }

    /**
     * 重点：循环重绘制绘制制
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        //记录上一个头布局ID
        long previousHeaderId = -1;

        //遍历所有子视图
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            int adapterPosition = parent.getChildAdapterPosition(child);

            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }

            /**
             * 根据当前头布局ID查询是否改变
             */
            if (hasHeader(adapterPosition)) {
                long headerId = adapter.getHeaderId(adapterPosition);
                //同一分组的头布局只绘制一次
                if (headerId != previousHeaderId) {
                    previousHeaderId = headerId;

                    View headerView = getHeaderViewHolder(parent, adapterPosition).itemView;
                    c.save();

                    int left = child.getLeft();
                    // Passes the child index as layoutPosition; only index 0, the topmost child,
                    // gets the pinning logic.
                    int top = getStickyOffset(parent, child, headerView, adapterPosition, index);
                    c.translate(left, top);//每次都必须重置绘制起点位置

                    headerView.setTranslationX(left);
                    headerView.setTranslationY(top);

                    headerView.draw(c);
                    c.restore();
                }
            }
        }
    }

    /**
     * 与上一个位置比较头布局id，不同就是分组的开始
     */
    protected boolean isHeaderStart(int position) {
        // Position 0 always starts a group, as there is no row before it to compare with.
        if (position == 0) {
            return true;
        } else {
            return (adapter.getHeaderId(position) != adapter.getHeaderId(position - 1));
        }
    }

    /**
     * 是否有header，判断的是不是头布局的id
     */
    public boolean hasHeader(int position) {
        return adapter.getHeaderId(position) != StickyHeaderAdapter.NO_HEADER_ID;
    }

    private RecyclerView.ViewHolder getHeaderViewHolder(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);

        //按头布局ID缓存ViewHolder
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (null == holder) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            View header = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, position);
            // Width is fixed to the parent's width less its horizontal padding, while height is
            // unspecified, so the header takes its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

            //上面定好规则就开始测量
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // Laying the header out at the origin gives getHeight a value; its drawing position
            // comes from the canvas translation in onDrawOver.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerCache.put(headerId, holder);
        } else {
            //缓存中已有，重新绑定数据
            adapter.onBindHeaderViewHolder(holder, position);
        }

        return holder;
    }

    /**
     * y是sticky与上方的距离
     */
    private int getStickyOffset(RecyclerView parent, View itemView, View headerView, int adapterPosition, int layoutPosition) {
        //getY()是相对于parent的坐标
        int headerViewHeight = headerView.getHeight();

        // The normal place for the header: directly above its row, inside the gap that
        // getItemOffsets left.
        int y = (int) itemView.getY() - headerViewHeight;

        //当前屏幕范围的第一个位置
        if (layoutPosition == 0) {
            final int count = parent.getChildCount();
            final long currentId = adapter.getHeaderId(adapterPosition);

            for (int i = 1; i < count; i++) {
                //这个位置的view那就是下一个显示的view
                int nextAdapterPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (nextAdapterPosition == RecyclerView.NO_POSITION) {
                    continue;
                }
                long nextId = adapter.getHeaderId(nextAdapterPosition);

                //如果nextId == currentId就是说当前一直都是吸顶粘在最上边的
                if (nextId != currentId) {
                    View nextView = parent.getChildAt(i);
                    //吸顶的底部（负数说明被下一个头布局顶上去了）
                    int nextY = (int) nextView.getY() - (headerViewHeight + getHeaderViewHolder(parent, nextAdapterPosition).itemView.getHeight());
                    if (nextY < 0) {
                        return nextY;
                    } else {
                        // The next group is still far enough down, so the current header only
                        // needs clamping below.
                        break;
                    }
                }
            }

            // Worked example: a first row at y -100 with a 40-pixel header gives -140, which is
            // clamped to 0 so the header stays at the top.
            y = Math.max(0, y);
        }
        return y;
    }
}
