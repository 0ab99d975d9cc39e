/*
 * Holds the three values given to the constructor; the class offers no method that changes them.
 */
package com.lansosdk.box;

/**
 * 视频帧的时间信息: 时间戳, 是否关键帧, 帧序号.
 */
public final class TimedFrameInfo 
{
	private long timeUs;
	private boolean keyFrame;
	private int index;
	  
	public TimedFrameInfo(long time,boolean isKey,int index)
	{
		this.timeUs =time;
		this.keyFrame =isKey;
		this.index  = index;
	}

}
