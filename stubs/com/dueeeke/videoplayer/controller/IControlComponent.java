// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer): a part of a controller's UI. It gets the
// ControlWrapper to drive the player and hears the play-state changes; the other calls are only
// declared (the stand-in player has no progress, show/hide, player-state or lock events).
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
