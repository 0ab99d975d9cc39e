/*
 * Routes message codes posted on the given Looper to LSOSegCompositionCallback handlers. Codes
 * 304, 306, 307 and 308 receive the callback, and 308 also gets arg1. Codes 305 and 309 call
 * static handlers without it. Every message is dropped with a log once the weak target is gone,
 * and unknown codes are ignored.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class SegCompositionHandler extends Handler {
	private final WeakReference<LSOSegCompositionCallback> callbackRef; 
	private LSOSegCompositionCallback callback = null;

	/**
	 * storedCallback is kept strongly, but dispatch uses only the weakly held weakCallback.
	 */
	public SegCompositionHandler(LSOSegCompositionCallback storedCallback, LSOSegCompositionCallback weakCallback,Looper looper) {
		super(looper);
		callback =storedCallback;
		callbackRef = new WeakReference<LSOSegCompositionCallback>(weakCallback);
	}
	public final void handleMessage(Message msg) {
		// Checked per message because the referent may be collected between messages.
		LSOSegCompositionCallback target = callbackRef.get();
		if (target == null) {
			LSOLog.e(" unhandled events. error");
			return;
		}
		obtainMessage();

		switch (msg.what) {
		case 304:
			LSOSegCompositionCallback.handle304(target);
			break;
		case 305:
			LSOSegCompositionCallback.handle305();
			break;
		case 306:
			target.handle306();
			break;
		case 307:
			LSOSegCompositionCallback.handle307(target);
			break;
		case 308:
			target.handle308(msg.arg1);
			break;
		case 309:
			LSOSegCompositionCallback.handle309();
			break;
		default:
			break;
		}
	}
}
