// Stand-in for GABottleLoading (com.gastudio.gabottleloading.library): a bottle whose liquid waves
// while performAnimation() runs, until cancel(). The bottle is a SpinKit Sprite (its repeating
// phase) drawn as the view's background.
package com.gastudio.gabottleloading.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class GABottleLoadingView extends View {
    private final Sprite bottle = new Bottle();

    public GABottleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(bottle);
    }

    public void performAnimation() {
        bottle.start();
    }

    public void cancel() {
        bottle.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    private static final class Bottle extends Sprite {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        @Override
        protected void drawSelf(Canvas canvas, float phase) {
            float w = getBounds().width(), h = getBounds().height();
            float size = Math.min(w, h);
            if (size <= 0) return;
            float stroke = size / 30f;
            float left = (w - size * 0.6f) / 2, right = left + size * 0.6f;
            float top = (h - size) / 2 + size * 0.3f, bottom = (h + size) / 2 - stroke;
            float neckLeft = w / 2 - size * 0.12f, neckRight = w / 2 + size * 0.12f;
            RectF body = new RectF(left, top, right, bottom);

            // Liquid: a sine wave at about half the body, moving with the phase.
            canvas.save();
            path.reset();
            path.addRoundRect(body, size * 0.1f, size * 0.1f, Path.Direction.CW);
            canvas.clipPath(path);
            path.reset();
            float level = top + (bottom - top) * 0.45f, amp = size * 0.03f;
            path.moveTo(left, bottom);
            for (float x = left; x <= right; x += 2) {
                double a = 2 * Math.PI * ((x - left) / (right - left) + phase);
                path.lineTo(x, level + (float) (amp * Math.sin(a)));
            }
            path.lineTo(right, bottom);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF4FC3F7);
            canvas.drawPath(path, paint);
            canvas.restore();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF607D8B);
            canvas.drawRoundRect(body, size * 0.1f, size * 0.1f, paint);
            canvas.drawRect(neckLeft, (h - size) / 2 + stroke, neckRight, top, paint);
        }
    }
}
