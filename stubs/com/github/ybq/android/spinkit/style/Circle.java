// Stand-in for SpinKit (com.github.ybq.android.spinkit): the "Circle" style, twelve white dots on
// a ring that grow and shrink one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawSelf(Canvas canvas, float phase) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0) return;
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        float dotMax = size / 12f;
        float ring = size / 2f - dotMax;
        paint.setColor(Color.WHITE);
        for (int i = 0; i < DOTS; i++) {
            // Each dot peaks a twelfth of a period after the one before it.
            float t = (phase - i / (float) DOTS + 1f) % 1f;
            float scale = t < 0.4f ? t / 0.4f : t < 0.8f ? (0.8f - t) / 0.4f : 0f;
            double angle = Math.toRadians(i * 360.0 / DOTS - 90);
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)), dotMax * scale, paint);
        }
    }
}
