// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer): VideoView, a FrameLayout that plays a URL or
// file path through android.widget.VideoView (kept at its aspect ratio, centred), with the
// controller laid over it. It reports play states (preparing, prepared, playing, paused,
// completed, error, idle) to the controller and to OnStateChangeListeners; errors are reported,
// never shown as a system dialog.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {
    public static final int SCREEN_SCALE_DEFAULT = 0;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        /**
         * Never called by this stub; DKPlayer calls it when the screen mode changes.
         */
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final android.widget.VideoView surface;
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private String url;
    private boolean looping;
    private int playState = STATE_IDLE;
    private boolean prepared;
    private boolean wantPlaying;

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        surface = new android.widget.VideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.setLooping(looping);
                setPlayState(STATE_PREPARED);
                // android.widget.VideoView starts by itself after this when start() was asked for.
                if (wantPlaying) setPlayState(STATE_PLAYING);
            }
        });
        surface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                wantPlaying = false;
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        surface.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                wantPlaying = false;
                setPlayState(STATE_ERROR);
                return true;
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        // Taken only at the next prepare in this stub; DKPlayer also applies it to a player
        // already created.
        this.looping = looping;
    }

    /** Only SCREEN_SCALE_DEFAULT (fit, keeping the aspect ratio) is drawn. */
    public void setScreenScaleType(int screenScaleType) {
    }

    public void setVideoController(BaseVideoController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (url == null || url.isEmpty()) return;
        wantPlaying = true;
        if (playState == STATE_IDLE || playState == STATE_ERROR) {
            prepared = false;
            surface.setVideoURI(Uri.parse(url));
            setPlayState(STATE_PREPARING);
            surface.start();
        } else if (prepared && !surface.isPlaying()) {
            surface.start();
            setPlayState(STATE_PLAYING);
        } else {
            surface.start();
        }
    }

    public void pause() {
        wantPlaying = false;
        boolean wasPlaying = isPlaying();
        // Also stops a start that is still waiting for the video to be prepared.
        surface.pause();
        if (wasPlaying) setPlayState(STATE_PAUSED);
    }

    public void release() {
        surface.stopPlayback();
        prepared = false;
        wantPlaying = false;
        if (playState != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return prepared && surface.isPlaying();
    }

    /** True when the player used the back press (never, here: there is no full screen). */
    public boolean onBackPressed() {
        return false;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) controller.setPlayState(state);
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) listener.onPlayStateChanged(state);
    }
}
