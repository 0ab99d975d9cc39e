// Stand-in for RangeSeekBar (com.jaygoo.widget, 2.x): a horizontal bar in single mode (one thumb)
// or range mode (two thumbs). Dragging moves the nearest thumb and reports the values with
// fromUser true; setValue reports them with fromUser false. Single mode reports left = right =
// value. XML attributes (declare-styleable RangeSeekBar in values/ui.xml): rsb_mode (single|range),
// rsb_progress_color.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.x1.vrd.R;

public class RangeSeekBar extends View {
    private static final int MODE_SINGLE = 1;

    private final boolean single;
    private float min;
    private float max = 100;
    private float left;
    private float right;
    private int progressColor;
    private int progressDefaultColor = 0xFFD7D7D7;
    private final float progressHeight = SizeUtils.dp2px(2);
    private final float thumbRadius = SizeUtils.dp2px(13);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;
    private boolean trackingLeft;
    private boolean tracking;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        single = a.getInt(R.styleable.RangeSeekBar_rsb_mode, 2) == MODE_SINGLE;
        progressColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_color, 0xFF4BD962);
        a.recycle();
        left = min;
        right = single ? min : max;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressDefaultColor(int color) {
        progressDefaultColor = color;
        invalidate();
    }

    public void setRange(float min, float max) {
        this.min = min;
        // A max below min is raised to min here, and max equal to min is accepted, unlike the
        // library's setRange, which throws IllegalArgumentException unless max is greater than
        // min; with an empty span every value clamps to min and xOf puts both thumbs at the line
        // start.
        this.max = Math.max(min, max);
        setValues(left, right, false);
    }

    public void setValue(float value) {
        setValues(value, value, false);
    }

    public void setValue(float leftValue, float rightValue) {
        setValues(leftValue, rightValue, false);
    }

    private void setValues(float l, float r, boolean fromUser) {
        l = clamp(l);
        r = clamp(r);
        if (single) {
            r = l;
        } else if (l > r) {
            if (trackingLeft) l = r; else r = l;
        }
        left = l;
        right = r;
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, fromUser);
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        float span = max - min;
        return lineStart() + (span <= 0 ? 0 : (value - min) / span * lineWidth());
    }

    private float valueAt(float x) {
        return min + (x - lineStart()) / lineWidth() * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = progressHeight / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressDefaultColor);
        canvas.drawRoundRect(new RectF(lineStart(), cy - half, lineStart() + lineWidth(), cy + half), half, half, paint);
        float from = single ? lineStart() : xOf(left);
        float to = single ? xOf(left) : xOf(right);
        paint.setColor(progressColor);
        canvas.drawRoundRect(new RectF(from, cy - half, to, cy + half), half, half, paint);
        drawThumb(canvas, xOf(left), cy);
        if (!single) drawThumb(canvas, xOf(right), cy);
    }

    private void drawThumb(Canvas canvas, float cx, float cy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, thumbRadius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SizeUtils.dp2px(1));
        paint.setColor(0xFFD7D7D7);
        canvas.drawCircle(cx, cy, thumbRadius - 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (single) {
                    trackingLeft = true;
                } else {
                    float dl = Math.abs(x - xOf(left)), dr = Math.abs(x - xOf(right));
                    // Thumbs on the same spot: the drag direction cannot be known yet, so the
                    // side of the touch decides.
                    trackingLeft = dl < dr || (dl == dr && x < xOf(left));
                }
                tracking = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, trackingLeft);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) listener.onStopTrackingTouch(this, trackingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float v = valueAt(x);
        if (trackingLeft) {
            setValues(v, right, true);
        } else {
            setValues(left, v, true);
        }
    }
}
