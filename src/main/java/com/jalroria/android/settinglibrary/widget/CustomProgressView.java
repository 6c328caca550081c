/*
 * Draws a horizontal progress bar in three layers: a light gray rounded track across the padded
 * width, a blue rounded fill for the percent and, unless turned off, the whole-number percent
 * centred in white on top. Each setter stores its value and calls invalidate, so onDraw repaints
 * from the fields.
 */
package com.jalroria.android.settinglibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，进度为0到100，可在中间显示百分比
 */
public class CustomProgressView extends View {

    /**
     * onDraw reads this as a share of 100. The setter takes an int, so only whole values are
     * stored.
     */
    private float percent = 0;
    private boolean showText = true;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rectangle is reused for the track and the fill on every draw, so no object is allocated
     * per frame.
     */
    private RectF rect = new RectF();

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.parseColor("#3F8EF0"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 sp to pixels with the display's scaled density, so the text follows the
        // user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setProgressPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the height gives fully round ends.
        float radius = height / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Only the right edge moves for the fill. With 10 px left padding, 200 px inner width and
        // 25 percent, the fill ends at 10 + 50 = 60.
        rect.right = getPaddingLeft() + width * percent / 100;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
        if (showText) {
            // ascent is negative, so this centres the glyphs vertically. The fill changed only the
            // right edge, so centerY is still the track's centre.
            float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            // The text is centred over the whole track, not over the fill.
            canvas.drawText((int) percent + "%", getPaddingLeft() + width / 2, baseline, textPaint);
        }
    }
}
