/*
 * Callback interface with one method, onFinished, called when work completes.
 */
package com.lansosdk.box;

public interface CompletionListener {
	/**
	 * 完成后的监听回调
	 *
	 */
	public void onFinished();
}
