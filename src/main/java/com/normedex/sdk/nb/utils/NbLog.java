/*
 * Debug-only logging wrapper over blankj LogUtils under the fixed tag NbLog, plus console and
 * toast helpers. The debug flag is read once when the class loads, so later changes are not seen.
 * i and d also require Spu.isSucK(TAG), while w and e depend on the flag alone.
 */
package com.normedex.sdk.nb.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;

import java.util.MissingFormatArgumentException;

public class NbLog {
	public static final String TAG = "NbLog";
	public static final Context mContext = Utils.getApp();
	
	private static boolean isDebug = BaseUtils.getIsDebug(mContext);
	
	/**
	 * A format with fewer arguments than specifiers, e.g. i("%s %s", "a"), throws
	 * MissingFormatArgumentException; the error is logged, then the raw format text; other format
	 * exceptions are not caught.
	 */
	public static void i(String format, Object... args) {
		try {
			if (isDebug) {
				if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, String.format(format, args));
			}
		} catch (MissingFormatArgumentException e) {
			LogUtils.eTag(TAG, "Nb.Log", e);
			if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, format);
		}
	}
	
	public static void d(String format, Object... args) {
		try {
			if (isDebug) {
				if (Spu.isSucK(TAG)) LogUtils.dTag(TAG, String.format(format, args));
			}
		} catch (MissingFormatArgumentException e) {
			LogUtils.eTag(TAG, "Nb.Log", e);
			if (Spu.isSucK(TAG))
				LogUtils.dTag(TAG, format);
		}
	}
	
	public static void w(String format, Object... args) {
		try {
			if (isDebug) {
				LogUtils.wTag(TAG, String.format(format, args));
			}
		} catch (MissingFormatArgumentException e) {
			LogUtils.eTag(TAG, "Nb.Log", e);
			if (Spu.isSucK(TAG)) LogUtils.dTag(TAG, format);
		}
	}
	
	public static void e(String format, Object... args) {
		try {
			if (isDebug) {
				LogUtils.eTag(TAG, String.format(format, args));
			}
		} catch (MissingFormatArgumentException e) {
			LogUtils.eTag(TAG, "Nb.Log", e);
			LogUtils.eTag(TAG, format);
		}
	}
	
	/**
	 * Unlike the varargs e, no formatting happens, so text reaches LogUtils unchanged along with
	 * the throwable.
	 */
	public static void e(String text, Throwable tr) {
		if (isDebug) {
			LogUtils.eTag(TAG, text, tr);
		}
	}
	
	public static void SysO(String text) {
		if (isDebug) {
			System.out.println(TAG + ":" + text);
		}
	}
	
	public static void SysE(String text) {
		if (isDebug) {
			System.err.println(TAG + ":" + text);
		}
	}
	
	public static void showToastInThread(Object value) {
		if (isDebug) {
			NbToast.showToastInThread(value);
		}
	}
	
	
}
