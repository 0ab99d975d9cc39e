package com.obvivo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Area laid over the video picture that holds movable, resizable boxes. Each box is a direct child
 * (the editor reads the first child's position and size as the box in view pixels); dragging
 * moves it, dragging its bottom-right corner resizes it, and it never leaves this view.
 */
public class DragView extends RelativeLayout {
    /**
     * Holds the boxes added through addDragView, in the order they were added; children added any
     * other way are not in it.
     */
    private final List<MoveLayout> mMoveLayoutList = new ArrayList<>();

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a box showing layoutRes with its edges at left, top, right and bottom (view pixels).
     * isFixedSize turns resizing off; whiteBg gives the box a white background.
     */
    public void addDragView(int layoutRes, int left, int top, int right, int bottom, boolean isFixedSize, boolean whiteBg) {
        MoveLayout box = new MoveLayout(getContext());
        box.fixedSize = isFixedSize;
        if (whiteBg) {
            box.setBackgroundColor(Color.WHITE);
        }
        LayoutInflater.from(getContext()).inflate(layoutRes, box, true);
        // Sizes under minSize are raised to it. For example, a zero-width request at density 2
        // gets 48 px.
        LayoutParams lp = new LayoutParams(Math.max(right - left, box.minSize), Math.max(bottom - top, box.minSize));
        lp.leftMargin = left;
        lp.topMargin = top;
        addView(box, lp);
        mMoveLayoutList.add(box);
    }

    public List<MoveLayout> getmMoveLayoutList() {
        return mMoveLayoutList;
    }

    /**
     * Shows the image at imagePath as the background of every box (the logo of add-watermark).
     */
    public void setBG(String imagePath) {
        // A file that cannot be decoded leaves the boxes as they are.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        for (MoveLayout box : mMoveLayoutList) {
            // Each box gets its own drawable, but all of them share the one bitmap.
            box.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * One box. Its position is its left and top margin in the DragView, its size the layout size.
     */
    public static class MoveLayout extends FrameLayout {
        private final int minSize;
        private final int cornerSize;
        private boolean fixedSize;
        private boolean resizing;
        private float lastX;
        private float lastY;

        public MoveLayout(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // 24 dp and 28 dp in pixels, e.g. 48 and 56 at density 2. cornerSize is the side of
            // the bottom-right square that starts a resize.
            minSize = (int) (24 * density);
            cornerSize = (int) (28 * density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, because the view's own coordinates shift as the box
                    // moves under the finger.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // Resizes only when the press lands in the bottom-right corner square of a box
                    // that is not fixed; anywhere else the press drags.
                    resizing = !fixedSize && event.getX() > getWidth() - cornerSize && event.getY() > getHeight() - cornerSize;
                    // Returning true claims the gesture, so the MOVE events arrive here.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    View parent = (View) getParent();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    if (resizing) {
                        // The width stays between minSize and the room right of the box, so the
                        // box never grows past the parent's edge.
                        lp.width = clamp(getWidth() + dx, minSize, parent.getWidth() - lp.leftMargin);
                        lp.height = clamp(getHeight() + dy, minSize, parent.getHeight() - lp.topMargin);
                    } else {
                        // Keeps the whole box inside the parent on both axes.
                        lp.leftMargin = clamp(lp.leftMargin + dx, 0, parent.getWidth() - getWidth());
                        lp.topMargin = clamp(lp.topMargin + dy, 0, parent.getHeight() - getHeight());
                    }
                    setLayoutParams(lp);
                    // Deltas are taken per event, so the reference point follows every step.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /**
         * When max is below min (the box is larger than the room), min wins. For example,
         * clamp(50, 48, 30) = 48.
         */
        private static int clamp(int value, int min, int max) {
            return Math.max(min, Math.min(value, Math.max(min, max)));
        }
    }
}
