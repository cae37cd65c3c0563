// Stand-in for the XRecyclerView library (not served by any registry): a RecyclerView with pull-to-refresh (a
// header row that grows while the list is dragged down at its top and calls onRefresh when released
// far enough) and load-more (a footer row that calls onLoadMore when the list comes to rest with its
// last row shown). refreshComplete/loadMoreComplete end either state; setNoMore stops load-more
// until setLoadingMoreEnabled(true) turns it back on.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * The header grows by half the finger's travel.
     */
    private static final float DRAG_RATE = 2f;

    private final StateRow header;
    private final StateRow footer;
    private final int refreshHeight;
    private WrapAdapter wrapAdapter;
    private Adapter<?> innerAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private float lastY = -1;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        header = new StateRow(context);
        header.setRowHeight(0);
        footer = new StateRow(context);
        footer.setRowHeight(0);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * true also lifts a stop set by setNoMore(true).
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (enabled) {
            noMore = false;
            if (!loadingData) {
                footer.setRowHeight(0);
            }
        } else {
            footer.setRowHeight(0);
        }
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        if (noMore) {
            footer.show(false, "没有更多了");
            footer.setRowHeight(refreshHeight);
        } else {
            footer.setRowHeight(0);
        }
    }

    public void refreshComplete() {
        refreshing = false;
        animateHeaderTo(0);
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (!noMore) {
            footer.setRowHeight(0);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isStateRow(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && loadingListener != null && isHeaderAttached()) {
                    int height = Math.max(0, header.getRowHeight() + (int) (dy / DRAG_RATE));
                    if (height > 0 || header.getRowHeight() > 0) {
                        header.setRowHeight(height);
                        header.show(false, height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && header.getRowHeight() > 0) {
                    if (header.getRowHeight() >= refreshHeight && loadingListener != null) {
                        refreshing = true;
                        header.show(true, "正在刷新...");
                        animateHeaderTo(refreshHeight);
                        loadingListener.onRefresh();
                    } else {
                        animateHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || refreshing
                || !loadingMoreEnabled || noMore || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Load-more only fires for LinearLayoutManager and its subclass GridLayoutManager; a
        // StaggeredGridLayoutManager never triggers onLoadMore in this stub, whereas XRecyclerView
        // also checks the last visible positions of a staggered grid.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int count = wrapAdapter.getItemCount();
        // Only when there is at least one data row and the row before the footer is on screen.
        if (count > 2 && lastVisible >= count - 2) {
            loadingData = true;
            footer.show(true, "正在加载...");
            footer.setRowHeight(refreshHeight);
            loadingListener.onLoadMore();
        }
    }

    private boolean isHeaderAttached() {
        return header.getParent() != null;
    }

    private void animateHeaderTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(header.getRowHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                header.setRowHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The refresh header and load-more footer: a spinner and a line of text in a row whose height
     * is set directly.
     */
    private static class StateRow extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView textView;

        StateRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            textView = new TextView(context);
            textView.setPadding(20, 0, 0, 0);
            addView(progressBar);
            addView(textView);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        void show(boolean loading, String text) {
            progressBar.setVisibility(loading ? VISIBLE : GONE);
            textView.setText(text);
        }

        int getRowHeight() {
            return getLayoutParams().height;
        }

        void setRowHeight(int height) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        }
    }

    private static class StateHolder extends ViewHolder {
        StateHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /**
     * Puts the refresh header before the app's rows and the load-more footer after them.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isStateRow(int position) {
            return position == 0 || position == getItemCount() - 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER) {
                View row = viewType == TYPE_REFRESH_HEADER ? header : footer;
                if (row.getParent() != null) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
                return new StateHolder(row);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isStateRow(position)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof StateHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
