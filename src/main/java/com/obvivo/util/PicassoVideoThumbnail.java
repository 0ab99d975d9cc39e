/*
 * Lets Picasso load thumbnails for local videos addressed with the "video" scheme.
 */
package com.obvivo.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Picasso handler for "video:/abs/path": a frame of the local video as the thumbnail.
 */
public class PicassoVideoThumbnail extends RequestHandler {
    public static final String SCHEME_VIEDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME_VIEDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // For "video:/sdcard/a.mp4" the path is "/sdcard/a.mp4". MINI_KIND asks for the smaller of
        // the two thumbnail sizes.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            // A null frame becomes an error, so Picasso shows its failure state instead of an
            // empty result.
            throw new IOException("no frame in " + request.uri.getPath());
        }
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
