/*
 * Routes progress (310, with arg1 and arg2) and code 311 to an LSOCompressFeedback on the given
 * Looper's thread. The callback is held weakly, so messages are logged and dropped once it has
 * been collected, and other codes are ignored.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class CompressFeedbackHandler extends Handler {
	private final WeakReference<LSOCompressFeedback> feedbackRef; 
	private LSOCompressFeedback feedback = null;

	public CompressFeedbackHandler(LSOCompressFeedback cf, LSOCompressFeedback callBack,Looper looper) {
		super(looper);
		feedback =cf;
		feedbackRef = new WeakReference<LSOCompressFeedback>(callBack);
	}
	public final void handleMessage(Message msg) {
		// Looked up per message, since the referent can disappear between messages.
		LSOCompressFeedback callBack = feedbackRef.get();
		if (callBack == null) {
			LSOLog.e(" unhandled events. error");
			return;
		}
		obtainMessage();

		switch (msg.what) {
		case 310:
			LSOCompressFeedback.handle310(callBack, msg.arg1, msg.arg2);
			break;
		case 311:
			LSOCompressFeedback.handle311(callBack);
			break;
		
		default:
			break;
		}
	}
}
