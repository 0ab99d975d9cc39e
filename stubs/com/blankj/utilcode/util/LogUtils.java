// Stand-in for AndroidUtilCode (com.blankj:utilcode) LogUtils: logcat output with a global tag and
// switches set through Config (the log file switch is kept but no file is written).
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void vTag(String tag, Object... contents) {
        log(Log.VERBOSE, tag, contents);
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, null, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, null, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void wTag(String tag, Object... contents) {
        log(Log.WARN, tag, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, null, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    private static void log(int level, String tag, Object... contents) {
        if (CONFIG.logSwitch && CONFIG.consoleSwitch) {
            // With no tag and the default empty global tag, this stub logs under an empty tag. The
            // library instead uses the calling class's file name, and it also writes head and
            // border lines that this stub leaves out.
            Log.println(level, tag != null && tag.trim().length() > 0 ? tag : CONFIG.globalTag, body(contents));
        }
    }

    private static String body(Object... contents) {
        if (contents == null) {
            return "null";
        }
        if (contents.length == 1) {
            return toText(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append("args[").append(i).append("] = ").append(toText(contents[i]));
        }
        return sb.toString();
    }

    private static String toText(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Throwable) {
            StringWriter sw = new StringWriter();
            ((Throwable) o).printStackTrace(new PrintWriter(sw));
            return sw.toString();
        }
        if (o.getClass().isArray()) {
            String s = Arrays.deepToString(new Object[]{o});
            return s.substring(1, s.length() - 1);
        }
        return o.toString();
    }

    public static final class Config {
        private volatile boolean logSwitch = true;
        private volatile boolean consoleSwitch = true;
        private volatile String globalTag = "";

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            return this;
        }
    }
}
