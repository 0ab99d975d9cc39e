/*
 * Android Handler on a given Looper that turns messages into calls on a VideoOneDoRunnable. Code
 * 302 calls notifyVideoEditBegin, 312 passes arg1 to notifyVideoUpdate, and 304 calls
 * notifyVideoRun; other codes are ignored. Dispatch goes through the weakly held task, so a
 * message that arrives after that task is collected is logged and dropped.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final  class VideoOneDoHandler extends Handler {

	private final WeakReference<VideoOneDoRunnable> weakRunnable;
	
	private VideoOneDoRunnable runnable;
	public VideoOneDoHandler(VideoOneDoRunnable runnable,VideoOneDoRunnable task,Looper looper) 
	{
		super(looper);	
		this.runnable=runnable;
		weakRunnable = new WeakReference<VideoOneDoRunnable>(task);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		VideoOneDoRunnable task =  weakRunnable.get();
 
		if (task == null) 
		{
			LSOLog.e(" unhandled events. error");
			return;
		}
		
		obtainMessage();
 
		
		switch (msg.what)
        {
            case 302:
            	task.notifyVideoEditBegin();
            	break;
            	
            case 312:
            	task.notifyVideoUpdate(msg.arg1);
            	break;
            	
            case 304:
            	task.notifyVideoRun();
            	break;
        }
	}
}
