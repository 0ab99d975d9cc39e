/*
 * Puts a reporting step in front of the process's default uncaught-exception handler. install
 * wraps whatever handler is current. On a crash, the stack trace is joined with the device header
 * and build information and sent to Mtas.reportError, and then the wrapped handler runs.
 */
package com.normedex.crash.utils;

import android.app.Application;

import com.normedex.sdk.utils.MobileInfoUtil;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.Mtas;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception with the device information, then hands it on to the handler that
 * was installed before.
 */
public class CustomOnCrash implements Thread.UncaughtExceptionHandler {
    private final Application app;
    private final Thread.UncaughtExceptionHandler previous;

    private CustomOnCrash(Application app, Thread.UncaughtExceptionHandler previous) {
        this.app = app;
        this.previous = previous;
    }

    public static void install(Application app) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Returning here keeps a second install from wrapping this handler inside itself, which
        // would report each crash twice.
        if (current instanceof CustomOnCrash) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CustomOnCrash(app, current));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Any failure while building or sending the report is swallowed, so the previous handler
        // still gets the crash.
        try {
            StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            MobileInfoUtil info = MobileInfoUtil.getInstance(app);
            Mtas.reportError(app, StringUtils.concat("\n", info.getMsgHead(), info.getAllBuildInformation(), stack.toString()));
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
