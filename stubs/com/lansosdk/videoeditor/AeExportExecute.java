// Stand-in for the LanSong video SDK: the export of an AE template (background video, AE json
// layers as LSOAeDrawable with their replaced pictures/videos/texts, MV colour+mask videos, music)
// into one MP4. There is no renderer: the export writes its input video unchanged as a new file in
// LanSongFileUtil.TMP_DIR - the background video, else the first MV colour video, else the first
// video put into a drawable - with the music (if set) as its sound, repeated or cut to the video's
// length (real, through mp4parser). Callbacks come on the main thread.
package com.lansosdk.videoeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.box.LSOAudioAsset;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;

import java.util.ArrayList;
import java.util.List;

public class AeExportExecute {

    /** Error type: nothing to export (no background, MV or replaced video). */
    public static final int ERROR_NO_VIDEO = -1;
    /** Error type: the output could not be written (or the export was canceled). */
    public static final int ERROR_EXPORT = -2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final VideoEditor jobs;
    private String backgroundVideo;
    private final List<LSOAeDrawable> drawables = new ArrayList<>();
    private final List<String> mvColorVideos = new ArrayList<>();
    private LSOAudioAsset audio;
    private OnLanSongSDKProgressListener progressListener;
    private OnLanSongSDKCompletedListener completedListener;
    private OnLanSongSDKErrorListener errorListener;
    private volatile boolean running;

    public AeExportExecute(Context context) {
        jobs = new VideoEditor();
    }

    /** The template's background video (the "_bg" file). */
    public void setBackgroundVideo(String path) {
        backgroundVideo = path;
    }

    /** An AE json layer, in drawing order. */
    public void addAeDrawable(LSOAeDrawable drawable) {
        if (drawable != null) {
            drawables.add(drawable);
        }
    }

    /** An MV layer: its colour video and its mask video (the "_mvColor" / "_mvMask" files). */
    public void addMVVideo(String colorPath, String maskPath) {
        if (colorPath != null) {
            mvColorVideos.add(colorPath);
        }
    }

    /** The music of the result; null keeps the input video's own sound. */
    public void setAudioAsset(LSOAudioAsset audioAsset) {
        audio = audioAsset;
    }

    public void setOnLanSongSDKProgressListener(OnLanSongSDKProgressListener listener) {
        progressListener = listener;
    }

    public void setOnLanSongSDKCompletedListener(OnLanSongSDKCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnLanSongSDKErrorListener(OnLanSongSDKErrorListener listener) {
        errorListener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the export on a worker thread; false if one is running. */
    public boolean start() {
        if (running) {
            return false;
        }
        running = true;
        final String input = inputVideo();
        final String music = audio == null ? null : audio.getPath();
        final MediaInfo info = new MediaInfo(input);
        jobs.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
                OnLanSongSDKProgressListener l = progressListener;
                if (l != null && percent < 100) {
                    l.onLanSongSDKProgress((long) (info.vDuration * 10000L * percent), percent);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (input == null || !info.prepare() || !info.isHaveVideo()) {
                    finish(null, 0, ERROR_NO_VIDEO);
                    return;
                }
                String out = music == null ? jobs.copy("AE", input) : AudioEditor.replaceAudio(jobs, "AE", input, music);
                finish(out, (long) (info.vDuration * 1000000L), ERROR_EXPORT);
            }
        }, "AeExportExecute").start();
        return true;
    }

    /** Stops the export (and any later start of this object); the error listener gets ERROR_EXPORT. */
    public void cancel() {
        jobs.cancel();
    }

    private String inputVideo() {
        if (backgroundVideo != null) {
            return backgroundVideo;
        }
        if (!mvColorVideos.isEmpty()) {
            return mvColorVideos.get(0);
        }
        for (LSOAeDrawable d : drawables) {
            for (String video : d.getReplacedVideos().values()) {
                return video;
            }
        }
        return null;
    }

    private void finish(final String out, final long durationUs, final int errorType) {
        main.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                if (out != null) {
                    if (progressListener != null) {
                        progressListener.onLanSongSDKProgress(durationUs, 100);
                    }
                    if (completedListener != null) {
                        completedListener.onLanSongSDKCompleted(out);
                    }
                } else if (errorListener != null) {
                    errorListener.onLanSongSDKError(errorType);
                }
            }
        });
    }
}
