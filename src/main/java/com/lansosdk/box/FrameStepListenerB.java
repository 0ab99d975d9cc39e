/*
 * Does the same relay as FrameStepListenerA, but for StepListener. It records the time on the
 * runnable, then calls handleFrameStep and then handleTimeUpdate.
 */
package com.lansosdk.box;

final class FrameStepListenerB implements StepListener {
	
	private VideoOneDoRunnable runnable;
	
	FrameStepListenerB(VideoOneDoRunnable r)
	{
		this.runnable=r;
	}

	@Override
	public final void onStep(long currentTimeUs) {
		
		runnable.currentTimeUs=currentTimeUs;
		runnable.handleFrameStep();
		runnable.handleTimeUpdate();

	}

 
}
