/*
 * Draws one labeled segment of a time ruler at a fixed 24dp height: a baseline along the bottom, a
 * half-height tick at the left edge, three quarter-height ticks at the quarters, and the label
 * beside the left tick. Changing the width triggers a new layout, while changing the label only
 * redraws.
 */
package com.ixlevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * One second of the time ruler: a long tick with the label at its left edge and a short tick at
 * each quarter.
 */
public class ScaleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private String value = "";

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(SizeUtils.dp2px(10));
    }

    public void setWidth(int width) {
        this.width = width;
        requestLayout();
    }

    public void setValue(String value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 0 or less, the default, falls back to the parent's measure spec.
        int w = width > 0 ? width : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(w, SizeUtils.dp2px(24));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
        // Drawn at h - 1 rather than h so the baseline stays inside the view's bounds.
        canvas.drawLine(0, h - 1, w, h - 1, paint);
        canvas.drawLine(0, h / 2f, 0, h, paint);
        for (int i = 1; i < 4; i++) {
            // For w = 200 the short ticks sit at x = 50, 100 and 150.
            canvas.drawLine(w * i / 4f, h * 3 / 4f, w * i / 4f, h, paint);
        }
        canvas.drawText(value, SizeUtils.dp2px(2), h / 2f, paint);
    }
}
