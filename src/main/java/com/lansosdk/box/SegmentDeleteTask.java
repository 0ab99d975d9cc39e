/*
 * Deletes the file at the segment's audioPath on whichever thread runs this task.
 */
package com.lansosdk.box;

final class SegmentDeleteTask implements Runnable{
	private LSOSegmentAsset asset=null;
	
	SegmentDeleteTask(LSOSegmentAsset segment)
	{
		this.asset =segment;
	}
	
	@Override
	public void run() {
		FileUtils2.deleteFile(this.asset.audioPath);
	}
}
