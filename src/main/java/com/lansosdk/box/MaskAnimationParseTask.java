/*
 * Parses the JSON source on whichever thread runs this task and stores the result on the
 * animation. It then runs initAfterParse and notifyParseDone in that order. On an IOException the
 * composition is set to null and an error is logged, and no done notification is sent.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongAe.JsonSource;

import java.io.IOException;

final class MaskAnimationParseTask implements Runnable{
	private JsonSource source=null;
	private LSOMaskAnimation animation=null;
	
	MaskAnimationParseTask(LSOMaskAnimation maskAnimation, JsonSource maskpath)
	{
		this.animation =maskAnimation;
		this.source =maskpath;
	}
	@Override
	public void run() {
		try {
			animation.composition= LSOMaskAnimation.parseSource(source);
			LSOMaskAnimation.initAfterParse(animation);
			LSOMaskAnimation.notifyParseDone(animation);
		}catch(IOException e){
			e.printStackTrace();
			animation.composition=null;
			LSOLog.e("LSOMaskAnimation parse json videoPath error.");
		}
	}
}
