/*
 * Routes message codes posted on the given Looper to the handlers of an LSOCompositionFeedback, so
 * the callbacks run on that Looper's thread. The callback is held weakly, and once it is collected
 * every message is logged and dropped. Code 302 passes arg1 and arg2, and 308 passes arg1. Code
 * 320 calls a static handler without the callback but still only after that check, and unknown
 * codes are ignored.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class CompositionFeedbackHandler extends Handler {
	/**
	 * Weak so queued messages do not keep a discarded callback alive.
	 */
	private final WeakReference<LSOCompositionFeedback> feedbackRef; 
	private LSOCompositionFeedback feedback = null;

	public CompositionFeedbackHandler(LSOCompositionFeedback cf, LSOCompositionFeedback callBack,Looper looper) {
		super(looper);
		feedback =cf;
		feedbackRef = new WeakReference<LSOCompositionFeedback>(callBack);
	}
	public final void handleMessage(Message msg) {
		// Read on each message because the callback may be collected between messages.
		LSOCompositionFeedback callBack = feedbackRef.get();
		if (callBack == null) {
			LSOLog.e(" unhandled events. error");
			return;
		}
		obtainMessage();

		switch (msg.what) {
		case 302:
			LSOCompositionFeedback.handle302(callBack, msg.arg1, msg.arg2);
			break;
		case 303:
			LSOCompositionFeedback.handle303(callBack);
			break;
			
		case 304:
			LSOCompositionFeedback.handle304(callBack);
			break;

		case 305:
			LSOCompositionFeedback.handle305(callBack);
			break;
		case 306:
			callBack.handle306();
			break;
		case 307:
			LSOCompositionFeedback.handle307(callBack);
			break;
		case 308:
			callBack.handle308(msg.arg1);
			break;
		case 309:
			LSOCompositionFeedback.handle309(callBack);
			break;
		
		case 312:
			LSOCompositionFeedback.handle312(callBack);
			break;
		case 313:
			LSOCompositionFeedback.handle313(callBack);
			break;
			
		case 314:
			LSOCompositionFeedback.handle314(callBack);
			break;
		case 315:
			LSOCompositionFeedback.handle315(callBack);
			break;
		case 316:
			LSOCompositionFeedback.handle316(callBack);
			break;
		case 317:
			LSOCompositionFeedback.handle317(callBack);
			break;
		case 318:
			LSOCompositionFeedback.handle318(callBack);
			break;
		case 319:
			LSOCompositionFeedback.handle319(callBack);
			break;	
		case 320:
			LSOCompositionFeedback.handle320();
			break;	
		default:
			break;
		}
	}
}
