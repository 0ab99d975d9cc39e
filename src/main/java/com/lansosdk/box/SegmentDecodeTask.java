package com.lansosdk.box;

final class SegmentDecodeTask implements Runnable{
	private LSOSegmentAsset asset=null;
	
	SegmentDecodeTask(LSOSegmentAsset segment)
	{
		this.asset =segment;
	}
	
	@Override
	public void run() {
		// audioPath is assigned before notifyAudioReady, so the notification comes after it is
		// set.
		//在后台线程中获取音频路径.
		this.asset.audioPath= new AudioPathHelper().getAudioPath(this.asset.videoPath);
		LSOSegmentAsset.notifyAudioReady(this.asset);
	}
}
