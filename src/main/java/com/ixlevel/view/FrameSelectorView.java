package com.ixlevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixlevel.doupai.R;

/**
 * The cut range over the thumbnail strip, in strip pixels (0 = the first frame): a frame from the
 * start to the end position with a handle outside each side. The view starts one handle width
 * before the strip.
 */
public class FrameSelectorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleWidth;
    private int bodyWidth;
    private int start;
    private int end;

    public FrameSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = getResources().getDimensionPixelSize(R.dimen.cutter_left_width);
        paint.setColor(Color.parseColor("#FFC107"));
    }

    /** The strip's length; the range is reset to all of it. */
    public void setBodyWidth(int bodyWidth) {
        // A negative width becomes 0, which leaves an empty range.
        this.bodyWidth = Math.max(0, bodyWidth);
        start = 0;
        end = this.bodyWidth;
        requestLayout();
    }

    /** Clamped between 0 and the end. */
    public void setStartPosition(int position) {
        // Start can never pass the end. When moving both ends right, set the end first; when
        // moving left, set the start first.
        start = Math.max(0, Math.min(position, end));
        invalidate();
    }

    /** Clamped between the start and the strip's length. */
    public void setEndPosition(int position) {
        // The end can never drop below the start or pass the strip's length.
        end = Math.max(start, Math.min(position, bodyWidth));
        invalidate();
    }

    public int getBodyLeft() {
        return start;
    }

    public int getBodyRight() {
        return end;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The strip plus a handle on each side, e.g. a 600 px strip with 30 px handles measures
        // 660 px.
        setMeasuredDimension(bodyWidth + 2 * handleWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        // Strip positions shift by one handle width into view coordinates, so start 0 draws its
        // left handle from 0 to handleWidth.
        float left = handleWidth + start;
        float right = handleWidth + end;
        // The top and bottom edges are a quarter of a handle's width thick.
        float line = handleWidth / 4f;
        canvas.drawRect(left - handleWidth, 0, left, h, paint);
        canvas.drawRect(right, 0, right + handleWidth, h, paint);
        canvas.drawRect(left, 0, right, line, paint);
        canvas.drawRect(left, h - line, right, h, paint);
    }
}
