package com.valsavia.xmb_ae.helper;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared MediaPlayer for previewing a sound file. setResource prepares asynchronously; until
 * the listener has run, the getters return 0 and play/seek do nothing.
 */
public class PlayerHelper {

    private static PlayerHelper instance;
    private MediaPlayer mPlayer;
    private boolean mPrepared;

    /**
     * Created on the first call; all callers share the one player.
     */
    public static synchronized PlayerHelper getIntance() {
        if (instance == null) {
            instance = new PlayerHelper();
        }
        return instance;
    }

    /**
     * Drops the sound set before and prepares the new one; the listener runs on the main thread
     * once it is ready. Throws IOException for a file the player cannot open.
     */
    public void setResource(String url, final MediaPlayer.OnPreparedListener listener) throws IOException {
        // Releases any earlier player first, so only one is ever held.
        onDestroy();
        mPlayer = new MediaPlayer();
        // If this throws, the new unprepared player stays in mPlayer until the next setResource or
        // onDestroy releases it.
        mPlayer.setDataSource(url);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set only here. Every call that touches mPlayer checks it, because MediaPlayer
                // rejects those calls before preparation ends.
                mPrepared = true;
                if (listener != null) listener.onPrepared(mp);
            }
        });
        mPlayer.prepareAsync();
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int ms) {
        if (mPrepared) mPlayer.seekTo(ms);
    }

    public void play() {
        if (mPrepared && !mPlayer.isPlaying()) mPlayer.start();
    }

    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    /**
     * Releases the player; a later setResource makes a new one.
     */
    public void onDestroy() {
        // Cleared first, so the getters return 0 and play/seek do nothing until the next sound is
        // prepared.
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
