// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer): a part of a controller's UI. It gets the
// ControlWrapper to drive the player and hears the play state, progress and show/hide changes.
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
