// Stand-in for AndroidUtilCode (com.blankj:utilcode) ImageUtils: scale a bitmap (filtered),
// optionally recycling the source.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** The scaled bitmap, or null for a null, empty or recycled source. */
    public static Bitmap scale(Bitmap src, int newWidth, int newHeight, boolean recycle) {
        if (src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        Bitmap ret = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        if (recycle && ret != src) {
            src.recycle();
        }
        return ret;
    }
}
