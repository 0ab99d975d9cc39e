/*
 * Posts each decoded pts with the render's frame size and asset count, then returns the render's
 * cancelled flag to the decoder.
 */
package com.lansosdk.box;

final class ConcatProgressCallback implements DecodeCallback{

	private LSOConcatCompositionRender render=null;
	
	ConcatProgressCallback(LSOConcatCompositionRender render)
	{
		this.render =render;
	}
	@Override
	public boolean onProgress(int pts) {
		render.postProgress(pts,render.frameSize,render.assetList.size());
		return render.cancelled.get();
	}
}
