package com.obvivo.vedit.videoutil;

import android.media.MediaPlayer;

public class MyPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    /** Counts the play calls; a play thread that a later call has superseded leaves the player. */
    private volatile int plays;

    public MyPlayer() {
    }

    public MyPlayer(MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        this.onCompletionListener = onCompletionListener;
        this.onErrorListener = onErrorListener;
        // This object receives the player's callbacks and forwards them to the supplied listeners,
        // either of which may be null.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }


    public synchronized void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * prepare() blocks until the source is buffered, so the whole sequence runs on a new thread.
     * Every call starts another thread; the threads and the other methods take turns on the
     * player, a thread whose call a later one has superseded does nothing, and failures are only
     * printed.
     */
    public void play(String url) {
        final int play = ++plays;
        //异步准备
        new Thread() {
            @Override
            public void run() {
                synchronized (MyPlayer.this) {
                    if (play != plays) {
                        return;
                    }
                    try {
                        // reset() brings the player back to the idle state; setDataSource fails if
                        // called on a player that already has a source.
                        mediaPlayer.reset();//把各项参数恢复的初始状态
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.prepare();//进行缓冲
                        mediaPlayer.start();//开始播放
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public synchronized void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }


    public synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            //在调用stop后如果需要再次通过start进行播放,需要重新prepare
            try {
                mediaPlayer.prepare();
                //重新设置到0
                mediaPlayer.seekTo(0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 重写回调方法
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (onCompletionListener!=null)
            onCompletionListener.onCompletion(mp);

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion. Returning false lets onCompletion fire.
        if (onErrorListener!=null) {
            onErrorListener.onError(mp,what,extra);
            return true;//交给监听处理了就返回true
        }
        return false;
    }
}
