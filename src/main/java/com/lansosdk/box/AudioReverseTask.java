/*
 * Reverses the audio track of the task's source file by running an areverse filter command through
 * a new AudioPathHelper. It stores the output path on the task, or null on failure, and then calls
 * back into the task.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用 VideoEditor 处理翻转音频任务.
 */
final class AudioReverseTask implements Runnable {
	private LSOVideoReverseRunnable task;

	AudioReverseTask(LSOVideoReverseRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.editor = new AudioPathHelper();

		String error = null;
		String audioPath = null;
		List<String> cmdList = null;
		String videoSrc = this.task.mediaInfo.filePath;
		// A missing source file skips the command entirely, so reverseAudioPath ends up null.
		if (!FileUtils2.fileExist(videoSrc)) {
		    error = "Audio Reverse error. error code:202";
		    LSOLog.e(error);

		} else {   
		        String dstPath = FileUtils2.createAudioPath();
		        cmdList = new ArrayList<String>(); 
		        cmdList.add("-i");
		        cmdList.add(videoSrc);
		        cmdList.add("-vn");
		        cmdList.add("-af");
		        
		        cmdList.add("areverse");   
		        
                cmdList.add("-y");
                cmdList.add(dstPath);
                
		        int ret=this.task.editor.executeVideoEditor(cmdList.toArray(new String[cmdList.size()]));
		        
				// Any nonzero return counts as failure, and dstPath is then not reported.
				if (ret !=0) {
					error = "Audio Reverse error. error code:210";
					LSOLog.e(error);

				} else {   
					audioPath = dstPath; 
				}
		}
		// The path is recorded and added to tempFiles even when it is null, and this happens
		// before the task is called back.
		this.task.reverseAudioPath = audioPath;
		this.task.tempFiles.add(this.task.reverseAudioPath);

		LSOVideoReverseRunnable.access$4600(this.task);
	}
}
