/*
 * Decoder progress hook that posts each position with the shared render argument and the frame
 * count, then returns the runnable's cancelled flag to the decoder.
 */
package com.lansosdk.box;

final class AexPlayerRenderCallback implements DecodeCallback{
	private LSOAexPlayerRunnable runnable=null;
	AexPlayerRenderCallback(LSOAexPlayerRunnable runnable)
	{
		this.runnable =runnable;
	}
	@Override
	public boolean onProgress(int current) {
		runnable.postProgress(current, LSOAexPlayerRunnable.getRenderArg(),runnable.frameCount);
		return runnable.cancelled.get();
	}
}
