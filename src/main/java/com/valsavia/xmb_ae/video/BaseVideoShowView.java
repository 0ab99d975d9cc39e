/*
 * An overlay component for the video controller. A centre-cropped cover fills the view, and a
 * centred play icon sits above it, hidden at first. The controller hands over its ControlWrapper
 * through attach, and a tap uses it to toggle playback, so taps do nothing before attach.
 * onPlayStateChanged shows or hides the two images by player state. showCover makes the cover
 * visible and loads it through Picasso with placeholder and error images.
 */
package com.valsavia.xmb_ae.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.squareup.picasso.Picasso;
import com.valsavia.xmb_ae.R;

/**
 * Over the player: the cover until the video plays, and a play mark while it is paused or ended.
 * A tap plays or pauses.
 */
public class BaseVideoShowView extends FrameLayout implements IControlComponent {

    private final ImageView mCover;
    private final ImageView mPlay;
    private ControlWrapper mControlWrapper;

    public BaseVideoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is added first, so the play icon, added second, is drawn above it.
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlay = new ImageView(context);
        mPlay.setImageResource(R.drawable.ic_play_normal);
        addView(mPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPlay.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) mControlWrapper.togglePlay();
            }
        });
    }

    public void showCover(String url) {
        mCover.setVisibility(VISIBLE);
        // An empty url still makes the cover visible but keeps whatever image it already holds.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).error(R.drawable.error_cover).placeholder(R.drawable.place_holder_cover).into(mCover);
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    /**
     * Playing hides both images. Paused or completed shows only the icon and leaves the cover as
     * it was, so a video paused after playing keeps its frame in view. Idle or error brings both
     * back. Any other state, such as preparing, changes nothing.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PLAYING:
                mCover.setVisibility(GONE);
                mPlay.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mPlay.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
                mCover.setVisibility(VISIBLE);
                mPlay.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

}
