/*
 * Cancels the given concat render, then releases the render through the static call, in that
 * order, and logs the cancellation.
 */
package com.lansosdk.box;

final class ConcatCancelTask implements Runnable{

	private LSOConcatCompositionRender render=null;
	
	ConcatCancelTask(LSOConcatCompositionRender render)
	{
		this.render =render;
	}
	@Override
	public void run() {
		LSOConcatCompositionRender.cancelRender(render);
		LSOConcatCompositionRender.releaseRender();
		LSOLog.d("LSOConcatCompositionRender canceled ...");
	}
}
