/*
 * Runs one render step and chains the next: a frame render followed by processFrameTaskAct, or
 * else a bitmap render followed by processBitmapTaskAct.
 */
package com.lansosdk.box;

final class VideoOneDoTask implements Runnable{

	private VideoOneDoRunnable runnable;
	
	VideoOneDoTask(VideoOneDoRunnable runnable)
	{
		this.runnable=runnable;
	}
	
	@Override
	public final void run()
	{
		if(runnable.frameRender!=null)
		{
			runnable.frameRender.renderFrame();
			runnable.processFrameTaskAct();//开启下一帧的处理.
		}
		else if(runnable.bitmapRender!=null ) //只渲染位图的时候.
		{
			runnable.bitmapRender.renderBitmap();
			runnable.processBitmapTaskAct();
		}
	}
	
}
