/*
 * Relays the preview view's video-loading callbacks to the editor activity, posting each one to
 * the UI thread. Progress rewrites the loading text. Completion hands a non-empty layer list to
 * the activity's timeline setup and then dismisses the loading indicator.
 */
package com.ixlevel.doupai.activity;

import com.lansosdk.box.OnLanSongSDKAddVideoProgressListener;

import java.util.List;

class VideoAddListener implements OnLanSongSDKAddVideoProgressListener {
    final VideoEditActivityNew activity;

    VideoAddListener(VideoEditActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAddVideoProgress(int progress, int currentLayerIndex, int totalLayerCount) {
        // Posted with runOnUiThread because view text may only be changed on the UI thread.
        activity.runOnUiThread(()-> {
            activity.showLoadingTxt("正在加载视频, 进度:" + progress + "%(" + currentLayerIndex + "/" + totalLayerCount + ")");
        });
    }

    @Override
    public void onAddVideoCompleted(final List list, boolean updateSurface) {
        // An empty result builds no timeline; only the loading indicator is dismissed.
        if (list == null || list.size() == 0) {
            activity.runOnUiThread(activity::dismissLoading);
            return;
        }
        activity.runOnUiThread(() -> {
            // The timeline is built first, so the loading indicator stays up until thumbnails and
            // labels are in place.
            activity.onVideoAddComplete(list);
            activity.dismissLoading();
        });
    }
}
