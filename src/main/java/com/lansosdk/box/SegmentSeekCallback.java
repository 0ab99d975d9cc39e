/*
 * Turns each pts into a frame index by integer division: pts 100 with frameInterval 40 gives 2. It
 * returns true while not cancelled, and frameInterval must be nonzero.
 */
package com.lansosdk.box;

final class SegmentSeekCallback implements DecodeCallback{
	private LSOSegmentAsset asset=null;
	
	SegmentSeekCallback(LSOSegmentAsset asset)
	{
		this.asset =asset;
	}
	@Override
	public boolean onProgress(int pts) {
		asset.updateFrameIndex(pts/asset.frameInterval);
		return !asset.cancelled.get();
	}
}
