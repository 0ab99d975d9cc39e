/*
 * On each report it stores total in totalTimeUs before seeking the render to current and resuming
 * it.
 */
package com.lansosdk.box;

final class ConcatSeekListener implements ProgressCallback{

	private LSOConcatCompositionRender render=null;
	
	ConcatSeekListener(LSOConcatCompositionRender render)
	{
		this.render =render;
	}
	@Override
	public void onProgress(long current, long total) {
		render.totalTimeUs.set(total);
		render.seekToTimeUs(current);
		render.resume();
	}
}
