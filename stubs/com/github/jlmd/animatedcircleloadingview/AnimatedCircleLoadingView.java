// Stand-in for AnimatedCircleLoadingView (com.github.jlmd): after startDeterminate() a ring fills
// with the percentage set; stopOk() turns it into a green disc with a tick.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private static final int IDLE = 0, DETERMINATE = 1, OK = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = IDLE;
    private int percent;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDeterminate() {
        state = DETERMINATE;
        percent = 0;
        postInvalidate();
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    /**
     * Draws the green disc and tick at once on the next redraw, unlike the library, which animates
     * the finish.
     */
    public void stopOk() {
        state = OK;
        percent = 100;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == IDLE) return;
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (state == OK) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF4CAF50);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFFFFFFFF);
            canvas.drawLine(cx - r * 0.4f, cy, cx - r * 0.1f, cy + r * 0.3f, paint);
            canvas.drawLine(cx - r * 0.1f, cy + r * 0.3f, cx + r * 0.45f, cy - r * 0.3f, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFF9A00);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, percent * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 2.5f);
        paint.setColor(0xFF555555);
        canvas.drawText(percent + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
