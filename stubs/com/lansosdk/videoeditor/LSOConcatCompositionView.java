// Stand-in for the LanSong video SDK: LSOConcatCompositionView, the preview of videos played one
// after the other. There is no picture (no decoder): the view takes the composition size, loads the
// videos' facts (length via MediaInfo, plain grey timeline thumbnails) and runs a clock that reports
// the play position, so the screens around it work as with the SDK.
package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansosdk.box.LSOAsset;
import com.lansosdk.box.LSOConcatVideoLayer;
import com.lansosdk.box.OnLanSongSDKAddVideoProgressListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKPlayProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LSOConcatCompositionView extends FrameLayout {

    /** Error type reported when no asset of a list could be loaded. */
    public static final int ERROR_ADD_ASSET = -1;

    private static final long TICK_MS = 100;
    private static final int THUMB_HEIGHT = 90;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int compositionWidth;
    private int compositionHeight;
    private OnLanSongSDKErrorListener errorListener;
    private OnLanSongSDKPlayProgressListener playProgressListener;

    private volatile boolean running;
    private final List<LSOConcatVideoLayer> layers = Collections.synchronizedList(new ArrayList<LSOConcatVideoLayer>());
    private volatile long durationUs;

    private boolean playing;
    private long positionUs;
    private long playStartUptimeMs;
    private long playStartPositionUs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long pos = playStartPositionUs + (SystemClock.uptimeMillis() - playStartUptimeMs) * 1000L;
            if (pos >= durationUs) {
                positionUs = durationUs;
                playing = false;
                report(durationUs);
            } else {
                positionUs = pos;
                report(pos);
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    public LSOConcatCompositionView(Context context) {
        super(context);
    }

    public LSOConcatCompositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LSOConcatCompositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view takes the size w x h; the listener is called afterwards on the main thread. */
    public void setCompositionSizeAsync(int width, int height, final OnCompositionSizeReadyListener listener) {
        compositionWidth = width;
        compositionHeight = height;
        main.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                if (listener != null) {
                    listener.onSizeReady();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (compositionWidth > 0 && compositionHeight > 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(compositionWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(compositionHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnLanSongSDKErrorListener(OnLanSongSDKErrorListener listener) {
        errorListener = listener;
    }

    public void setOnLanSongSDKPlayProgressListener(OnLanSongSDKPlayProgressListener listener) {
        playProgressListener = listener;
    }

    /** True once assets have been given to the composition (and at least one loaded). */
    public boolean isRunning() {
        return running;
    }

    /**
     * Loads the videos on a worker thread: progress per asset, then completion with one
     * LSOConcatVideoLayer per readable video (both callbacks on that thread). With none readable the
     * list is empty and the error listener is called on the main thread.
     */
    public void addConcatLayerListAsync(final List<LSOAsset> assets, final OnLanSongSDKAddVideoProgressListener listener) {
        running = true;
        final List<LSOAsset> copy = assets == null ? new ArrayList<LSOAsset>() : new ArrayList<>(assets);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LSOConcatVideoLayer> added = new ArrayList<>();
                boolean success = !copy.isEmpty();
                int total = copy.size();
                for (int i = 0; i < total; i++) {
                    if (listener != null) {
                        listener.onAddVideoProgress(0, i + 1, total);
                    }
                    LSOConcatVideoLayer layer = load(copy.get(i));
                    if (layer == null) {
                        success = false;
                    } else {
                        added.add(layer);
                    }
                    if (listener != null) {
                        listener.onAddVideoProgress(100, i + 1, total);
                    }
                }
                long sum = 0;
                synchronized (layers) {
                    layers.addAll(added);
                    for (LSOConcatVideoLayer l : layers) {
                        sum += l.getDisplayDurationUs();
                    }
                }
                durationUs = sum;
                if (layers.isEmpty()) {
                    running = false;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onLanSongSDKError(ERROR_ADD_ASSET);
                            }
                        }
                    });
                }
                if (listener != null) {
                    listener.onAddVideoCompleted(added, success);
                }
            }
        }, "LSOConcatComposition").start();
    }

    private static LSOConcatVideoLayer load(LSOAsset asset) {
        MediaInfo info = new MediaInfo(asset == null ? null : asset.getPath());
        if (!info.prepare() || !info.isHaveVideo() || info.vDuration <= 0) {
            return null;
        }
        long us = (long) (info.vDuration * 1000000L);
        int count = Math.max(1, (int) Math.ceil(info.vDuration - 1e-3));
        int w = info.getWidth() > 0 && info.getHeight() > 0 ? Math.max(1, THUMB_HEIGHT * info.getWidth() / info.getHeight()) : THUMB_HEIGHT;
        Bitmap thumb = Bitmap.createBitmap(w, THUMB_HEIGHT, Bitmap.Config.RGB_565);
        thumb.eraseColor(0xFF808080);
        List<Bitmap> thumbs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            thumbs.add(thumb);
        }
        return new LSOConcatVideoLayer(us, thumbs);
    }

    /** Starts (or resumes) the play clock; from the start again when it had reached the end. */
    public void startPreview() {
        if (playing || durationUs <= 0) {
            return;
        }
        if (positionUs >= durationUs) {
            positionUs = 0;
        }
        playing = true;
        playStartPositionUs = positionUs;
        playStartUptimeMs = SystemClock.uptimeMillis();
        main.removeCallbacks(tick);
        main.post(tick);
    }

    public void pause() {
        if (playing) {
            positionUs = Math.min(durationUs, playStartPositionUs + (SystemClock.uptimeMillis() - playStartUptimeMs) * 1000L);
        }
        playing = false;
        main.removeCallbacks(tick);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekToTimeUs(long timeUs) {
        positionUs = Math.max(0, Math.min(timeUs, durationUs));
        if (playing) {
            playStartPositionUs = positionUs;
            playStartUptimeMs = SystemClock.uptimeMillis();
        }
    }

    private void report(long pos) {
        OnLanSongSDKPlayProgressListener l = playProgressListener;
        if (l != null && durationUs > 0) {
            l.onLanSongSDKPlayProgress(pos, (int) (pos * 100 / durationUs));
        }
    }

    /** Ends the composition: the clock stops and the loaded videos are dropped. */
    public void release() {
        pause();
        running = false;
        layers.clear();
        durationUs = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
