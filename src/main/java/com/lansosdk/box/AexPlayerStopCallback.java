/*
 * Decoder hook that posts no progress and only hands back the runnable's cancelled flag.
 */
package com.lansosdk.box;

final class AexPlayerStopCallback implements DecodeCallback{
	private LSOAexPlayerRunnable runnable=null;
	
	AexPlayerStopCallback(LSOAexPlayerRunnable runnable)
	{
		this.runnable =runnable;
	}
	@Override
	public boolean onProgress(int current) {
		return runnable.cancelled.get();
	}
}
