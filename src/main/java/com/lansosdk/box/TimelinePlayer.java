package com.lansosdk.box;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 时间轴播放器, 传入一个视频或音频文件path, 按时间轴播放其中的声音.
 */
public final class TimelinePlayer extends LSOObject {

	private AudioTimeline timeline;
	
	private TimelineAudioPlayer audioPlayer;
	
	private AtomicBoolean started = new AtomicBoolean(false);
	private String path;
	
	private long  durationUs;
	private long  position =0;
	private float speed = 1.0f;
	
	private long lastTimeUs =0;
	private long seekTimeUs =-1;
	private boolean playing;
	private boolean seekFlag;
	
	private AtomicBoolean paused=new AtomicBoolean(false);
	
	protected final String getPath(){
		return path;
	}
	
	/**
	 * Ends with started true and audio stopped, so syncAudio() does nothing until resume() clears started.
	 * The timeline and player both span durUs.
	 */
	public TimelinePlayer (String videoPath,long durUs)
	{
		this.path =videoPath;
		this.started.set(true);
		this.durationUs =durUs;
		
		this.position =durationUs;
		this.timeline =new AudioTimeline(this.position);
		
		audioPlayer =new TimelineAudioPlayer(path,position);	
		
		audioPlayer.prepare();
		
		if(started.get()) // 这里设置一个默认值.
		{
			audioPlayer.stop();
		}
	}
	
	
	/**
	 * Maps curTimeUs onto the audio timeline. A negative result stops playback. While audio plays,
	 * only a pending seek re-seeks; otherwise the target is kept for resume().
	 */
	final void syncAudio(long curTimeUs)
	{
		// Does nothing while started is true or after release has nulled audioPlayer.
		if(!started.get() && audioPlayer!=null)
		{
			if(curTimeUs>=0){
				long audioTimeUs =	timeline.getAudioTimeUs(curTimeUs);
				if(audioTimeUs<0) //可能还没有时间到;所在这里要进行判断.
				{
					if(playing)
					{
						audioPlayer.stop();
						playing=false;
					}
					return;
				}

				if(audioPlayer.isPlaying()) //当前有声音在播放.
				{
					if(!timeline.seekPending.get())
					{
						seekTimeUs=audioTimeUs;
						return;
					}
					timeline.seekPending.set(false);
				}
				
				audioPlayer.seekTo(audioTimeUs);
				audioPlayer.play();
				playing=true;
			}		
		}
	}
	
	public void pause()
	{
		paused.set(true);
		timeline.setPaused(true);
		audioPlayer.setPaused(true);
	}
	
	/**
	 * Stops audio only on the first call; calls while started is already true change nothing.
	 */
	protected void start(){
		if(!started.get()){
			started.set(true);
			
			audioPlayer.stop();
		}
	}
	 
	/**
	 * Clears the paused state pause() set and started, then seeks to the last remembered time; -1
	 * means none was kept.
	 */
	protected void resume(){
		paused.set(false);
		timeline.setPaused(false);
		if(audioPlayer!=null){
			audioPlayer.setPaused(false);
		}
		if(started.get()){
		    started.set(false);
		    if(this.seekTimeUs>=0){
		    	audioPlayer.seekTo(seekTimeUs);
		    }
		}
	}
	protected void clearSeekFlag(){
		seekFlag =false;
	}
	
	@Override
	public void release() 
	{
		super.release();
		if(audioPlayer !=null)
		{
			audioPlayer.release();
			audioPlayer=null;
		}
	}
}
