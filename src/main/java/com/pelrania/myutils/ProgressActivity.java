package com.pelrania.myutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that wraps a screen's content and switches it with a loading, an empty or an error
 * state. The views it wraps in XML are the content; the state views are built here on first use.
 * Only one of content, loading, empty and error shows at a time.
 */
public class ProgressActivity extends RelativeLayout {

    private static final int TITLE_COLOR = 0xFF333333;
    private static final int CONTENT_COLOR = 0xFF999999;

    private final List<View> contentViews = new ArrayList<>();
    /**
     * The loading, empty and error views, once built.
     */
    private final List<View> stateViews = new ArrayList<>();
    /**
     * Visibility of each content view, in contentViews order, saved while a state covers them.
     */
    private final List<Integer> savedVisibility = new ArrayList<>();
    private boolean showingContent = true;

    private ProgressBar loadingView;
    private StateView emptyView;
    private StateView errorView;

    public ProgressActivity(Context context) {
        super(context);
    }

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every child added from outside (the XML children) counts as content.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!stateViews.contains(child)) {
            contentViews.add(child);
        }
    }

    public void showContent() {
        switchTo(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            stateViews.add(loadingView);
            addView(loadingView, params);
        }
        switchTo(loadingView);
    }

    /**
     * Shows the empty state with this picture, title and text.
     */
    public void showEmpty(Drawable drawable, String title, String content) {
        setEmptyContent(drawable, title, content);
        showEmpty();
    }

    /**
     * Shows the empty state with what setEmptyContent and setTitle gave it.
     */
    public void showEmpty() {
        switchTo(getEmptyView().root);
    }

    /**
     * Same as showEmpty().
     */
    public void showEmptyState() {
        showEmpty();
    }

    /**
     * Sets the empty state's picture, title and text without showing it. An empty title is hidden.
     */
    public void setEmptyContent(Drawable drawable, String title, String content) {
        getEmptyView().set(drawable, title, content);
    }

    /**
     * Replaces the empty state's title text.
     */
    public void setTitle(String title) {
        getEmptyView().title.setText(title);
    }

    /**
     * Shows the empty state with its title visible.
     */
    public void showTitle() {
        getEmptyView().title.setVisibility(VISIBLE);
        showEmpty();
    }

    /**
     * Shows the error state with this picture, title and text, and a button labelled buttonText
     * that runs retryListener.
     */
    public void showError(Drawable drawable, String title, String content, String buttonText,
                          View.OnClickListener retryListener) {
        if (errorView == null) {
            errorView = new StateView(true);
        }
        errorView.set(drawable, title, content);
        errorView.button.setText(buttonText);
        errorView.button.setOnClickListener(retryListener);
        switchTo(errorView.root);
    }

    /**
     * Short name of showContent(), which some screens call.
     */
    public void a() {
        showContent();
    }

    /**
     * Short name of showLoading(), which some screens call.
     */
    public void b() {
        showLoading();
    }

    /**
     * Short name of showEmpty(Drawable, String, String), which some screens call.
     */
    public void a(Drawable drawable, String title, String content) {
        showEmpty(drawable, title, content);
    }

    /**
     * Short name of showError, which some screens call.
     */
    public void a(Drawable drawable, String title, String content, String buttonText,
                  View.OnClickListener retryListener) {
        showError(drawable, title, content, buttonText, retryListener);
    }

    private StateView getEmptyView() {
        if (emptyView == null) {
            emptyView = new StateView(false);
        }
        return emptyView;
    }

    /**
     * Shows the given state view alone, or the content when it is null. The content views get
     * back the visibility they had when a state first covered them.
     */
    private void switchTo(View stateView) {
        if (stateView != null && showingContent) {
            savedVisibility.clear();
            for (View view : contentViews) {
                savedVisibility.add(view.getVisibility());
            }
        }
        for (int i = 0; i < contentViews.size(); i++) {
            if (stateView != null) {
                contentViews.get(i).setVisibility(GONE);
            } else if (!showingContent) {
                contentViews.get(i).setVisibility(i < savedVisibility.size() ? savedVisibility.get(i) : VISIBLE);
            }
        }
        showingContent = stateView == null;
        for (View view : stateViews) {
            view.setVisibility(view == stateView ? VISIBLE : GONE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * A centred column of picture, title, text and, for the error state, a retry button. It fills
     * this layout.
     */
    private class StateView {
        final LinearLayout root;
        final ImageView image;
        final TextView title;
        final TextView content;
        TextView button;

        StateView(boolean withButton) {
            Context context = getContext();
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setPadding(dp(30), dp(30), dp(30), dp(30));

            image = new ImageView(context);
            root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            title = addText(context, TITLE_COLOR, 16);
            content = addText(context, CONTENT_COLOR, 14);

            if (withButton) {
                button = addText(context, TITLE_COLOR, 14);
                button.setPadding(dp(24), dp(8), dp(24), dp(8));
                GradientDrawable border = new GradientDrawable();
                border.setStroke(dp(1), CONTENT_COLOR);
                border.setCornerRadius(dp(4));
                button.setBackground(border);
                ((LinearLayout.LayoutParams) button.getLayoutParams()).topMargin = dp(20);
            }
            stateViews.add(root);
            addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        private TextView addText(Context context, int color, int sizeSp) {
            TextView textView = new TextView(context);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(10);
            root.addView(textView, params);
            return textView;
        }

        void set(Drawable drawable, String titleText, String contentText) {
            image.setImageDrawable(drawable);
            title.setText(titleText);
            title.setVisibility(TextUtils.isEmpty(titleText) ? GONE : VISIBLE);
            content.setText(contentText);
            content.setVisibility(TextUtils.isEmpty(contentText) ? GONE : VISIBLE);
        }
    }
}
