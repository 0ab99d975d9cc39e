/*
 * Delivers log messages on the given Looper's thread.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 内部的log日志handler; <br/>
 * 把日志消息转发给LSOLog的日志监听;
 */
public final class LogMessageHandler extends Handler {

	public LogMessageHandler(final Looper looper) {
		super(looper);
	}
	
	@Override
	public final void handleMessage(final Message msg) {		
		// Only code 604 is forwarded, as arg1 and obj cast to String; it is dropped when no
		// listener is set, as is every other code.
		if(msg.what == 604 ){
			if(LSOLog.logListener !=null){
				LSOLog.logListener.onLogOut(msg.arg1, (String)msg.obj);
			}
		}
	}
}
