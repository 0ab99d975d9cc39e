/*
 * A Picasso transformation that crops the centred square of the picture and draws it as an
 * anti-aliased circle on a new ARGB_8888 bitmap, transparent outside the circle. Because a new
 * bitmap is returned, the source is recycled. The fixed key lets Picasso cache circular results
 * apart from untransformed ones.
 */
package com.valsavia.xmb_ae.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts the centre square of the picture to a circle.
 */
public class PicassoCircularTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the crop: a 300x200 source gives size 200 and a square starting at x
        // 50, y 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // createBitmap may hand back the source itself when the crop covers the whole bitmap, so
        // the square is recycled only when it is a separate bitmap.
        if (square != source) square.recycle();
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        return "circular";
    }
}
