/*
 * Shows short toasts from any thread by posting the resolved text to a Handler on the main looper,
 * which then calls Toast on the UI thread.
 */
package com.normedex.sdk.nb.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

@SuppressWarnings("JavadocReference")
public class NbToast {
	private static final String DEF_TEXT = "Message is null...";
	private static final Context mContext = Utils.getApp();
	private static final int SHOW_TOAST = 110;
	
	private static Handler baseHandler = new Handler(mContext.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			
			// Only messages with the SHOW_TOAST code are handled; the text arrives in the bundle
			// under the TEXT key.
			if (msg.what == SHOW_TOAST) {
				showToast(mContext, msg.getData().getString("TEXT"));
			}
		}
	};
	
	/**
	 * An Integer is read as a string resource id, a String is used as is, any other object goes
	 * through toString, and null yields DEF_TEXT.
	 */
	public static String getS(Object msg) {
		String text = DEF_TEXT;
		if (msg instanceof Integer) {
			text = mContext.getResources().getString((Integer) msg);
		} else if (msg instanceof String) {
			text = ((String) msg);
		} else if (null != msg) {
			text = msg.toString();
		}
		return text;
	}
	
	public static void showToast(Object msg) {
		showToast(mContext, msg);
	}
	
	public static void showToastInThread(Object msg) {
		showToastInThread(mContext, msg);
	}
	
	public static void showToast(Context ctx, Object msg) {
		Toast.makeText(ctx, getS(msg), Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastInThread(Context ctx, Object msg) {
		Message message = baseHandler.obtainMessage(SHOW_TOAST);
		Bundle bundle = new Bundle();
		// Text is resolved on the calling thread, so any resource lookup happens before the
		// message is posted.
		bundle.putString("TEXT", getS(msg));
		message.setData(bundle);
		baseHandler.sendMessage(message);
	}
	
}
