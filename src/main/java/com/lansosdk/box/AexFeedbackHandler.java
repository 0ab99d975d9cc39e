/*
 * Routes message codes posted on the given Looper to the handlers of an LSOAexCompositionFeedback,
 * so the callbacks run on that Looper's thread. The target is read through a weak reference on
 * every message. Once that target has been collected, messages are logged and dropped. Code 308
 * passes arg1 and 315 passes arg1, 310 passes arg1 and arg2, the rest pass only the target, and
 * unknown codes are ignored.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class AexFeedbackHandler extends Handler {
	/**
	 * A weak reference does not keep the callback alive, so a discarded callback stops receiving
	 * events instead of being held by queued messages.
	 */
	private final WeakReference<LSOAexCompositionFeedback> feedbackRef; 
	private LSOAexCompositionFeedback feedback = null;

	public AexFeedbackHandler(LSOAexCompositionFeedback af, LSOAexCompositionFeedback callBack,Looper looper) {
		super(looper);
		feedback =af;
		feedbackRef = new WeakReference<LSOAexCompositionFeedback>(callBack);
	}
	public final void handleMessage(Message msg) {
		// Fetched per message because the referent can be collected between messages.
		LSOAexCompositionFeedback callBack = feedbackRef.get();
		if (callBack == null) {
			LSOLog.e(" unhandled events. error");
			return;
		}
		obtainMessage();

		switch (msg.what) {
		case 313:
			LSOAexCompositionFeedback.handle313(callBack);
			break;
		case 304:
			LSOAexCompositionFeedback.handle304(callBack);
			break;
		case 305:
			LSOAexCompositionFeedback.handle305(callBack);
			break;
		case 306:
			callBack.handle306();
			break;
		case 307:
			LSOAexCompositionFeedback.handle307(callBack);
			break;
		case 308:
			callBack.handle308(msg.arg1);
			break;
			
		case 309:
			LSOAexCompositionFeedback.handle309(callBack);
			break;	
		
		case 310:
			LSOAexCompositionFeedback.handle310(callBack, msg.arg1, msg.arg2);
			break;
		case 311:
			LSOAexCompositionFeedback.handle311(callBack);
			break;
		case 315:
			LSOAexCompositionFeedback.handle315(callBack, msg.arg1);
			break;
		default:
			break;
		}
	}
}
