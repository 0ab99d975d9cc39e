/*
 * A horizontal range picker over 0 to mAbsoluteMax milliseconds, drawn as a grey track, an orange
 * selected segment and two white thumbs. A press grabs the nearer thumb and records the finger
 * position and the range. Each move turns the finger's pixel offset from that press into a value
 * offset, applies it to the recorded range and clamps it so that 0 ≤ mLeft ≤ mRight ≤
 * mAbsoluteMax. When mFixed is above zero, both ends shift together. The listener hears the press,
 * each move and the release, routed by which thumb was grabbed.
 */
package com.valsavia.xmb_ae.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 音乐截取条: a range over [0, absolute max] (ms) whose width can be fixed. With a fixed width,
 * dragging either thumb moves the whole range; otherwise each thumb moves its own end.
 */
public class MusicIntercept extends View {

    public interface ThumbListener {
        void onClickMinThumb(Number minValue, Number maxValue);

        void onClickMaxThumb();

        void onUpMinThumb(Number minValue, Number maxValue);

        void onUpMaxThumb(Number minValue, Number maxValue);

        void onMinMove(Number minValue, Number maxValue);

        void onMaxMove(Number minValue, Number maxValue);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, 10 dp (20 px at density 2). It also insets both ends of the track,
     * so a thumb at 0 or at the maximum is drawn whole.
     */
    private final float mThumbRadius;
    private ThumbListener mThumbListener;
    private double mAbsoluteMax = 1;
    private double mLeft;
    private double mRight = 1;
    private double mFixed;
    /**
     * Set at the press. In fixed mode it still decides which listener callbacks fire, even though
     * the whole range moves.
     */
    private boolean mDragMin;
    private boolean mDragging;
    /**
     * The press position and the range at the press. Moves are measured from these, not step by
     * step, so after hitting an edge the range follows the finger again once it comes back.
     */
    private float mDownX;
    private double mDownLeft;
    private double mDownRight;

    public MusicIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setThumbListener(ThumbListener listener) {
        mThumbListener = listener;
    }

    public float getSelectedAbsoluteLeftValue() {
        return (float) mLeft;
    }

    public float getSelectedAbsoluteRightValue() {
        return (float) mRight;
    }

    public void restorePercentSelectedMinValue() {
        mLeft = 0;
        invalidate();
    }

    public void restorePercentSelectedMaxValue() {
        mRight = mAbsoluteMax;
        invalidate();
    }

    /**
     * The length of the sound (ms); the range is cut to it.
     */
    public void setAbsoluteMaxValue(double max) {
        // Lowers the right end and then the left end into the new length; e.g. max 5000 with a
        // range of 6000–8000 becomes 5000–5000.
        mAbsoluteMax = Math.max(1, max);
        mRight = Math.min(mRight, mAbsoluteMax);
        mLeft = Math.min(mLeft, mRight);
        invalidate();
    }

    public void setSelectedAbsoluteRightValue(float right) {
        mRight = Math.max(mLeft, Math.min(right, mAbsoluteMax));
        invalidate();
    }

    /**
     * Fixes the range width (ms, at most the sound's length); 0 frees it.
     */
    public void setFixedSelectedAbsoluteValue(float width) {
        mFixed = Math.min(Math.max(0, width), mAbsoluteMax);
        if (mFixed > 0) {
            // Moves the start back so the whole width fits; e.g. max 10000, mLeft 8000 and width
            // 5000 give 5000–10000. With width 0 the range is left as it is.
            mLeft = Math.min(mLeft, mAbsoluteMax - mFixed);
            mRight = mLeft + mFixed;
        }
        invalidate();
    }

    private float toX(double value) {
        // Maps a value linearly onto [mThumbRadius, width − mThumbRadius]: width 220, radius 10,
        // max 1000 and value 500 give 10 + 200 × 0.5 = 110.
        float usable = getWidth() - 2 * mThumbRadius;
        return (float) (mThumbRadius + usable * value / mAbsoluteMax);
    }

    private double toValue(float dx) {
        // This converts a distance, so no radius offset is added. The floor of 1 keeps the divisor
        // positive before layout has given the view a width.
        float usable = Math.max(1, getWidth() - 2 * mThumbRadius);
        return dx * mAbsoluteMax / usable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mThumbRadius * 4), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(mThumbRadius / 2);
        mPaint.setColor(Color.parseColor("#4F4F4F"));
        canvas.drawLine(mThumbRadius, cy, getWidth() - mThumbRadius, cy, mPaint);
        mPaint.setColor(Color.parseColor("#FF7043"));
        canvas.drawLine(toX(mLeft), cy, toX(mRight), cy, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(toX(mLeft), cy, mThumbRadius, mPaint);
        canvas.drawCircle(toX(mRight), cy, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb wins. At equal distance, as when both thumbs overlap, the min
                // thumb is taken.
                mDragMin = Math.abs(event.getX() - toX(mLeft)) <= Math.abs(event.getX() - toX(mRight));
                mDragging = true;
                mDownX = event.getX();
                mDownLeft = mLeft;
                mDownRight = mRight;
                if (mThumbListener != null) {
                    if (mDragMin) mThumbListener.onClickMinThumb(mLeft, mRight);
                    else mThumbListener.onClickMaxThumb();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) return false;
                double delta = toValue(event.getX() - mDownX);
                if (mFixed > 0) {
                    // With a fixed width the start is kept in [0, max − mFixed]; with max 10000,
                    // width 3000, start 6000 and delta 2500 it stops at 7000 and the end at 10000.
                    mLeft = Math.max(0, Math.min(mDownLeft + delta, mAbsoluteMax - mFixed));
                    mRight = mLeft + mFixed;
                } else if (mDragMin) {
                    mLeft = Math.max(0, Math.min(mDownLeft + delta, mRight));
                } else {
                    mRight = Math.max(mLeft, Math.min(mDownRight + delta, mAbsoluteMax));
                }
                invalidate();
                if (mThumbListener != null) {
                    if (mDragMin) mThumbListener.onMinMove(mLeft, mRight);
                    else mThumbListener.onMaxMove(mLeft, mRight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return false;
                mDragging = false;
                if (mThumbListener != null) {
                    if (mDragMin) mThumbListener.onUpMinThumb(mLeft, mRight);
                    else mThumbListener.onUpMaxThumb(mLeft, mRight);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
