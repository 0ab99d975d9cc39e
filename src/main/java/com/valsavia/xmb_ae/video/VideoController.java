package com.valsavia.xmb_ae.video;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 播放控制器: no layout of its own; its components (BaseVideoShowView) draw the controls.
 */
public class VideoController extends BaseVideoController {

    public VideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // No layout id; the controls come only from added components.
        return 0;
    }
}
