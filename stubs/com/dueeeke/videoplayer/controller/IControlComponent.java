// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer): a part of a controller's UI. It gets the
// ControlWrapper to drive the player and hears the play-state changes.
package com.dueeeke.videoplayer.controller;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    void onPlayStateChanged(int playState);
}
