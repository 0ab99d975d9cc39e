package com.obvivo.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader through Picasso: a drawable id, or anything else as a path or URL.
 */
public class PicassoLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            Picasso.get().load((Integer) path).into(imageView);
        } else {
            Picasso.get().load(String.valueOf(path)).into(imageView);
        }
    }
}
