/*
 * Parses the JSON source on whichever thread runs this task and stores the result on the asset. It
 * then runs initAfterParse and notifyParseDone in that order. On an IOException the composition is
 * set to null and an error is logged, and no done notification is sent.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongAe.JsonSource;

import java.io.IOException;

final class MaskAnimationAssetParseTask implements Runnable{
	private JsonSource source=null;
	private LSOMaskAnimationAsset asset=null;
	
	MaskAnimationAssetParseTask(LSOMaskAnimationAsset maskAnimationAsset, JsonSource maskpath)
	{
		this.asset =maskAnimationAsset;
		this.source =maskpath;
	}
	@Override
	public void run() {
		try {
			asset.composition= LSOMaskAnimationAsset.parseSource(source);
			LSOMaskAnimationAsset.initAfterParse(asset);
			LSOMaskAnimationAsset.notifyParseDone(asset);
		}catch(IOException e){
			e.printStackTrace();
			asset.composition=null;
			LSOLog.e("LSOMaskAnimation parse json videoPath error.");
		}
	}
}
