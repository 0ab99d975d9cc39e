/*
 * Relays time updates to its VideoOneDoRunnable by storing currentTimeUs and calling only
 * handleTimeUpdate, with no frame step.
 */
package com.lansosdk.box;

final class FrameTimeListener implements TimeListener {
	
	private VideoOneDoRunnable runnable;
	
	FrameTimeListener(VideoOneDoRunnable r)
	{
		this.runnable=r;
	}

	@Override
	public final void onTimeUpdate(long currentTimeUs) {
		
		runnable.currentTimeUs=currentTimeUs;
		runnable.handleTimeUpdate();
	}

}
