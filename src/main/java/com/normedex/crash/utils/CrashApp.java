/*
 * Sets up process-wide state for the app and offers static helpers that run work on main, network
 * or disk executors. init stores the application as CONTEXT first, relaxes the StrictMode VM
 * policy, configures blankj logging from a debug flag, installs the crash handler and creates the
 * shared AppExecutors. onCreate runs init, and init can also be called directly with another
 * Application.
 */
package com.normedex.crash.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.android.core.XSEUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.vvv.utils.Mta2Um;

@SuppressLint("StaticFieldLeak")
public class CrashApp extends Application {
	public static Context CONTEXT;
	private static final String TAG = "CrashApp";
	private static AppExecutors appExecutors;
	
	@Override
	public void onCreate() {
		super.onCreate();
		init(this);
	}
	
	/**
	 * Order matters here: CONTEXT must be assigned first, because XSEUtils.init is handed that
	 * field rather than ctx.
	 */
	public static void init(Application ctx) {
		CONTEXT = ctx;
		XSEUtils.init(CONTEXT);
		CrashApp.closeFileUriExposure();
		Utils.init(ctx);
		initDebugLog(ctx);
		CustomOnCrash.install(ctx);
		appExecutors = new AppExecutors();
		Mta2Um.preinit(ctx);
	}
	
	/**
	 * Builds the global log tag from two StringUtils.getValue calls, the second taking TAG as its
	 * other argument, then reads the debug flag through the Context overload.
	 */
	public static void initDebugLog(Context ctx) {
		String baseTag = StringUtils.getValue(AdSwitchUtils.Vs.xmb_app_id.value,
			AdSwitchUtils.Vs.app_id.value);
		baseTag = StringUtils.getValue(baseTag, TAG);
		initDebugLog(ctx, baseTag);
	}
	
	public static void initDebugLog(Context ctx, String tag) {
		boolean isDebug = BaseUtils.getIsDebug(ctx);
		initDebugLog(tag, isDebug);
	}
	
	/**
	 * One flag drives the master, console and file switches together, so a non-debug build gets
	 * none of the three.
	 */
	public static void initDebugLog(String tag, boolean isDebug) {
		final LogUtils.Config config = LogUtils.getConfig();
		config.setGlobalTag(tag);
		config.setLogSwitch(isDebug);
		config.setConsoleSwitch(isDebug);
		config.setLog2FileSwitch(isDebug);
	}
	
	
	@SuppressLint("ObsoleteSdkInt")
	public static void closeFileUriExposure() { // installs an empty VM policy so file URI exposure is not flagged
		// Any exception is printed and swallowed, so init carries on with the remaining setup
		// steps.
		try {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				builder.detectFileUriExposure();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the executors lazily when init has not run yet, so these helpers still work before
	 * setup; the disk and network helpers below do the same.
	 */
	public static void mainThread(Runnable run) {
		if (null == appExecutors) appExecutors = new AppExecutors();
		appExecutors.mainThread().execute(run);
	}
	
	public static void networkThread(Runnable run) {
		if (null == appExecutors) appExecutors = new AppExecutors();
		appExecutors.networkIO().execute(run);
	}
	
	
	public static void diskThread(Runnable run) {
		if (null == appExecutors) appExecutors = new AppExecutors();
		appExecutors.diskIO().execute(run);
	}
	
	
}
