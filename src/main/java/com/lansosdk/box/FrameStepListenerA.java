/*
 * Forwards each frame step to its VideoOneDoRunnable. It stores the step time, then runs
 * handleFrameStep before handleTimeUpdate.
 */
package com.lansosdk.box;

final class FrameStepListenerA implements FrameStepListener {
	
	private VideoOneDoRunnable runnable;
	
	FrameStepListenerA(VideoOneDoRunnable r)
	{
		this.runnable=r;
	}

	@Override
	public final void onFrameStep(long currentTimeUs) {
		
		runnable.currentTimeUs=currentTimeUs;
		runnable.handleFrameStep();
		runnable.handleTimeUpdate();
	}

}
