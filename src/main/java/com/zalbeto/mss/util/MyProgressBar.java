package com.zalbeto.mss.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (0 to 100): the growth bar of the user page and the loading bar of
 * the image viewer. Where its layout does not fix its width it is 160dp wide.
 */
public class MyProgressBar extends ProgressBar {

    private static final int DEFAULT_WIDTH_DP = 160;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            int width = (int) (DEFAULT_WIDTH_DP * getResources().getDisplayMetrics().density);
            if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
                width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
            }
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
