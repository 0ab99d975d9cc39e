/*
 * Deletes every temp file listed on the runnable, then empties the list so a later run does not
 * try the same paths again.
 */
package com.lansosdk.box;

final class SegCameraCleanupTask implements Runnable{
	private LSOSegYTCameraRunnable runnable =null;
	
	SegCameraCleanupTask(LSOSegYTCameraRunnable runnable){
		this.runnable =runnable;
	}
	@Override
	public void run() 
	{
		for(String path: runnable.tempPaths){
			FileUtils2.deleteFile(path);
		}
		runnable.tempPaths.clear();
	}
}
