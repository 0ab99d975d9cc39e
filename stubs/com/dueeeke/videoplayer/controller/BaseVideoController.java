// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer): the base of a player's controller, laid over
// the video. It holds the control components (only attached to the player, not added as child
// views: the app's one is private and laid out by the app) and passes play states on to them.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoController extends FrameLayout {
    private final List<IControlComponent> components = new ArrayList<>();
    private ControlWrapper controlWrapper;

    public BaseVideoController(Context context) {
        super(context);
    }

    /**
     * Never inflated in this stub; DKPlayer's controller inflates a non-zero layout ID into
     * itself.
     */
    protected abstract int getLayoutId();

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView player) {
        controlWrapper = new ControlWrapper(player);
        for (IControlComponent component : components) component.attach(controlWrapper);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.add(component);
        if (controlWrapper != null) component.attach(controlWrapper);
    }

    /** Called by VideoView on every play-state change. */
    public void setPlayState(int playState) {
        for (IControlComponent component : components) component.onPlayStateChanged(playState);
    }
}
