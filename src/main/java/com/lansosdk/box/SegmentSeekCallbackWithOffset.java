/*
 * Adds startIndex to the pts-derived index: start 10, pts 100 and frameInterval 40 give frame 12.
 * It returns true until cancelled.
 */
package com.lansosdk.box;

final class SegmentSeekCallbackWithOffset implements DecodeCallback{
	private LSOSegmentAsset asset=null;
	
	SegmentSeekCallbackWithOffset(LSOSegmentAsset asset)
	{
		this.asset =asset;
	}
	@Override
	public boolean onProgress(int pts) {
		asset.updateFrameIndex(asset.startIndex + pts/asset.frameInterval);
		return !asset.cancelled.get();
	}
}
