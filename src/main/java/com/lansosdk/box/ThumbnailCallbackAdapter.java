/*
 * Forwards each bitmap from the BitmapCallback to the listener's onLanSongSDKThumbnail, and does
 * nothing when the listener is null; the video reference is stored but not read here.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

/**
 * Class provides callback adaptation from BitmapCallback to OnLanSongSDKThumbnailListener
 */
final class ThumbnailCallbackAdapter implements BitmapCallback {
    private LSOVideoAssetOld video;
    private OnLanSongSDKThumbnailListener listener;

    ThumbnailCallbackAdapter(LSOVideoAssetOld video, OnLanSongSDKThumbnailListener listener) {
        this.video = video;
        this.listener = listener;
    }

    @Override
    public void onThumbnail(Bitmap thumb) {
        if (listener != null) {
            listener.onLanSongSDKThumbnail(thumb);
        }
    }
}
