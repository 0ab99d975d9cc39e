/*
 * Estimates download speed by sampling received-byte counters between calls and formats it as a
 * readable rate; the previous sample lives in static fields shared by all callers.
 */
package com.normedex.sdk.nb.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.TrafficStats;

public class NbNet {
	private static long lastTotalRxBytes = 0;
	private static long lastTimeStamp = 0;
	private static final double KB = 1024;
	private static final double MB = 1024 * KB;
	private static final double GB = 1024 * MB;
	
	private static long getTotalRxBytes(Context context) {
		// Returns 0 when per-UID stats are unsupported, otherwise the device-wide total.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes());
	}
	
	public static long getSpeedV(Context context) {
		
		long nowTotalRxBytes = getTotalRxBytes(context);
		long nowTimeStamp = System.currentTimeMillis();
		
		long speed = 0;
		try {
			// Bytes per second since the last call: 2048 bytes over 500 ms gives 2048*1000/500 =
			// 4096. Two calls in the same millisecond divide by zero; the ArithmeticException is
			// caught and 0 returned.
			speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		return speed;
	}
	
	
	@SuppressLint("DefaultLocale")
	private static String getFileSize(long size) {
		final String FORMAT = "%.02f";
		if (size < KB) {
			return String.format(FORMAT, size / 1.0) + "B";
		}
		if (size < MB) {
			return String.format(FORMAT, size / KB) + "K";
		}
		if (size < GB) {
			return String.format(FORMAT, size / MB) + "M";
		}
		return String.format(FORMAT, size / GB) + "G";
	}
	
	public static String getSpeed(Context context) {
		return getFileSize(getSpeedV(context)) + "/S";
	}
}
