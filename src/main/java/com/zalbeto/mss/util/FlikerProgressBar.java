package com.zalbeto.mss.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download bar of the update dialog: a rounded frame filled up to the progress (0 to 100),
 * with the percentage written in its middle, and "下载完成" once it is full.
 */
public class FlikerProgressBar extends View {

    private static final int COLOR = Color.parseColor("#ff3b30");

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Rect textBounds = new Rect();
    private float progress;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(COLOR);
        fillPaint.setColor(COLOR);
        textPaint.setTextSize(12 * density);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = framePaint.getStrokeWidth() / 2;
        float radius = getHeight() / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, framePaint);
        rect.right = half + (getWidth() - 2 * half) * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        String text = progress >= 100 ? "下载完成" : "下载中 " + (int) progress + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float x = (getWidth() - textBounds.width()) / 2f;
        float y = (getHeight() + textBounds.height()) / 2f;
        // The text sits in the middle, so it turns white once the fill has reached the middle.
        textPaint.setColor(progress >= 50 ? Color.WHITE : COLOR);
        canvas.drawText(text, x, y, textPaint);
    }
}
