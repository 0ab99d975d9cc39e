// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer): the base of a player's controller, laid over
// the video. It inflates getLayoutId() (0 = none), holds the control components (private ones are
// only attached, not added as child views), passes play states on to them, reports progress every
// second while playing, and shows/hides them (hiding again after four seconds).
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    private static final long HIDE_AFTER_MS = 4000;

    protected ControlWrapper mControlWrapper;
    private final Map<IControlComponent, Boolean> components = new LinkedHashMap<>();
    private boolean showing;

    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null || !mControlWrapper.isPlaying()) return;
            int duration = (int) mControlWrapper.getDuration();
            int position = (int) mControlWrapper.getCurrentPosition();
            for (IControlComponent component : list()) component.setProgress(duration, position);
            setProgress(duration, position);
            postDelayed(this, 1000);
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView player) {
        mControlWrapper = new ControlWrapper(player, this);
        for (IControlComponent component : list()) component.attach(mControlWrapper);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) addControlComponent(component, false);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.put(component, isPrivate);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        View view = component.getView();
        if (view != null && !isPrivate) addView(view, 0);
    }

    private List<IControlComponent> list() {
        return new ArrayList<>(components.keySet());
    }

    /** Called by VideoView on every play-state change. */
    public void setPlayState(int playState) {
        for (IControlComponent component : list()) component.onPlayStateChanged(playState);
        onPlayStateChanged(playState);
    }

    protected void onPlayStateChanged(int playState) {
        removeCallbacks(progress);
        if (playState == VideoView.STATE_PLAYING) {
            post(progress);
        } else if (playState == VideoView.STATE_IDLE) {
            hide();
        }
    }

    protected void setProgress(int duration, int position) {
    }

    public void show() {
        if (!showing) {
            showing = true;
            changeVisibility(true);
        }
        removeCallbacks(fadeOut);
        postDelayed(fadeOut, HIDE_AFTER_MS);
    }

    public void hide() {
        removeCallbacks(fadeOut);
        if (showing) {
            showing = false;
            changeVisibility(false);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private void changeVisibility(boolean visible) {
        for (IControlComponent component : list()) component.onVisibilityChanged(visible, null);
        onVisibilityChanged(visible, null);
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    /** True when the controller used the back press (never, here: there is no full screen). */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        removeCallbacks(fadeOut);
        super.onDetachedFromWindow();
    }
}
