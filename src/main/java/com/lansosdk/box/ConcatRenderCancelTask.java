/*
 * Cancels the given LSOAexPlayerRunnable, then releases the render through its static call, in
 * that order, and logs the cancellation.
 */
package com.lansosdk.box;

final class ConcatRenderCancelTask implements Runnable{

	private LSOAexPlayerRunnable runnable=null;
	
	ConcatRenderCancelTask(LSOAexPlayerRunnable runnable)
	{
		this.runnable =runnable;
	}
	@Override
	public void run() {
		LSOAexPlayerRunnable.cancelRender(runnable);
		LSOAexPlayerRunnable.releaseRender();
		LSOLog.d("LSOConcatCompositionRender canceled ...");
	}
}
