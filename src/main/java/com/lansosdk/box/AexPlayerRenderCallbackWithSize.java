/*
 * Same progress hook as the render callback, but it reports the runnable's frameSize and returns
 * its cancelled flag to the decoder.
 */
package com.lansosdk.box;

final class AexPlayerRenderCallbackWithSize implements DecodeCallback{
	private LSOAexPlayerRunnable runnable=null;
	AexPlayerRenderCallbackWithSize(LSOAexPlayerRunnable runnable)
	{
		this.runnable =runnable;
	}
	@Override
	public boolean onProgress(int current) {
		runnable.postProgress(current, runnable.frameSize,runnable.frameCount);
		return runnable.cancelled.get();
	}
}
