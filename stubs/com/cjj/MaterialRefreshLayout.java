// Stand-in for the MaterialRefreshLayout library (not served by any registry): wraps one scrolling child (a
// RecyclerView in the app's layouts). Dragging the child down past its top asks the listener to
// refresh, dragging it up past its end asks it to load more (when setLoadMore(true)); a spinner
// shows until h() (refresh finished) or i() (load-more finished). c() starts a refresh as if pulled.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING_MORE = 4;

    private final int touchSlop;
    /**
     * How far the child must be dragged for a release to start a refresh or load-more.
     */
    private final int triggerDistance;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private MaterialRefreshListener listener;
    private boolean refreshable = true;
    private boolean loadMore;
    private int state = IDLE;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerProgress = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerProgress = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar progressBar = new ProgressBar(getContext());
        int size = triggerDistance * 3 / 4;
        LayoutParams params = new LayoutParams(size, size, gravity);
        params.topMargin = params.bottomMargin = (triggerDistance - size) / 2;
        progressBar.setVisibility(GONE);
        addView(progressBar, params);
        return progressBar;
    }

    private View content() {
        return getChildAt(0);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * false turns pull-down refresh off.
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * true turns pull-up load-more on.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Starts a refresh as if the child had been pulled down and released.
     */
    public void c() {
        post(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE || state == PULL_DOWN || state == PULL_UP) {
                    startRefresh();
                }
            }
        });
    }

    /**
     * Ends a refresh: hides the top spinner and moves the child back.
     */
    public void h() {
        if (state == REFRESHING) {
            finish(headerProgress);
        }
    }

    /**
     * Ends a load-more: hides the bottom spinner and moves the child back.
     */
    public void i() {
        if (state == LOADING_MORE) {
            finish(footerProgress);
        }
    }

    private void finish(ProgressBar spinner) {
        state = IDLE;
        if (spinner != null) {
            spinner.setVisibility(GONE);
        }
        View content = content();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        if (headerProgress != null) {
            headerProgress.setVisibility(VISIBLE);
        }
        View content = content();
        if (content != null) {
            content.animate().translationY(triggerDistance).setDuration(200).start();
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING_MORE;
        if (footerProgress != null) {
            footerProgress.setVisibility(VISIBLE);
        }
        View content = content();
        if (content != null) {
            content.animate().translationY(-triggerDistance).setDuration(200).start();
        }
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state == REFRESHING || state == LOADING_MORE) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (refreshable && dy > touchSlop && !content.canScrollVertically(-1)) {
                    state = PULL_DOWN;
                    return true;
                }
                if (loadMore && dy < -touchSlop && !content.canScrollVertically(1)) {
                    state = PULL_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null || (state != PULL_DOWN && state != PULL_UP)) {
            return super.onTouchEvent(event);
        }
        // The child follows half the finger's travel, never past twice the trigger distance.
        float offset = (event.getY() - downY) / 2;
        if (state == PULL_DOWN) {
            offset = Math.max(0, Math.min(offset, triggerDistance * 2));
        } else {
            offset = Math.min(0, Math.max(offset, -triggerDistance * 2));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(offset) >= triggerDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (state == PULL_DOWN) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                } else {
                    state = IDLE;
                    content.animate().translationY(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
