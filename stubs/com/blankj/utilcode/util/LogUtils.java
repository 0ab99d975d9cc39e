// Stand-in for AndroidUtilCode (com.blankj:utilcode) LogUtils: logcat output with a global tag,
// switches set through Config, and an optional daily log file.
package com.blankj.utilcode.util;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogUtils {

    private static final int MAX_CHUNK = 3000;
    private static final Config CONFIG = new Config();
    private static ExecutorService sFileExecutor;

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void v(Object... contents) {
        log(Log.VERBOSE, null, contents);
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

    public static void w(Object... contents) {
        log(Log.WARN, null, contents);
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
        if (!CONFIG.logSwitch || (!CONFIG.consoleSwitch && !CONFIG.log2FileSwitch)) {
            return;
        }
        String finalTag = tag(tag);
        String body = body(contents);
        if (CONFIG.consoleSwitch) {
            for (int i = 0; i < body.length(); i += MAX_CHUNK) {
                Log.println(level, finalTag, body.substring(i, Math.min(body.length(), i + MAX_CHUNK)));
            }
            if (body.isEmpty()) {
                Log.println(level, finalTag, body);
            }
        }
        if (CONFIG.log2FileSwitch) {
            toFile(level, finalTag, body);
        }
    }

    private static String tag(String tag) {
        if (tag != null && tag.trim().length() > 0) {
            return tag;
        }
        if (CONFIG.globalTag != null && CONFIG.globalTag.trim().length() > 0) {
            return CONFIG.globalTag;
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                String name = element.getClassName();
                name = name.substring(name.lastIndexOf('.') + 1);
                int inner = name.indexOf('$');
                return inner > 0 ? name.substring(0, inner) : name;
            }
        }
        return "LogUtils";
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

    private static void toFile(int level, String tag, String body) {
        final Application app = Utils.getApp();
        if (app == null) {
            return;
        }
        Date now = new Date();
        final String day = new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(now);
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + "VDIWE".charAt(Math.max(0, Math.min(4, level - Log.VERBOSE)))
                + "/" + tag + ": " + body + "\n";
        synchronized (LogUtils.class) {
            if (sFileExecutor == null) {
                sFileExecutor = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "LogUtils-file");
                    t.setDaemon(true);
                    return t;
                });
            }
        }
        sFileExecutor.execute(() -> {
            File base = app.getExternalFilesDir(null);
            if (base == null) {
                base = app.getFilesDir();
            }
            File dir = new File(base, "log");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            Writer writer = null;
            try {
                writer = new FileWriter(new File(dir, "util_" + day + ".txt"), true);
                writer.write(line);
            } catch (IOException ignored) {
                // a log line that cannot be written is dropped
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                        // nothing to do
                    }
                }
            }
        });
    }

    public static final class Config {
        private volatile boolean logSwitch = true;
        private volatile boolean consoleSwitch = true;
        private volatile boolean log2FileSwitch = false;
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
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }
    }
}
