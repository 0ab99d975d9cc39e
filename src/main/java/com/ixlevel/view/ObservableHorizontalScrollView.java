package com.ixlevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrolls and whether the finger drove them. A touch marks
 * the following scrolls (the fling too) as dragged until setDragScroll(false), which the owner calls
 * when it scrolls the view itself.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(ObservableHorizontalScrollView view, int x, int oldX, int y, int oldY, boolean isOnTouch);
    }

    private OnScrollListener onScrollListener;
    private boolean dragScroll;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Clear this before scrolling from code, so listeners can tell it from a finger drag.
     */
    public void setDragScroll(boolean dragScroll) {
        this.dragScroll = dragScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP does not clear the flag, so it stays true through the fling until the owner
        // resets it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragScroll = true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // The order differs from the overridden method: x and oldX come first, then y and
            // oldY.
            onScrollListener.onScrollChanged(this, l, oldl, t, oldt, dragScroll);
        }
    }
}
