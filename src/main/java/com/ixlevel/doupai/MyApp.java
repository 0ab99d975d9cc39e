/*
 * On start, this Application subclass publishes itself through the static ctx and configures
 * logging. It then calls BaseApplication.initLanSo, installs a StrictMode VM policy and starts a
 * JlspBusUtil helper.
 */
package com.ixlevel.doupai;

import android.content.Context;
import android.os.StrictMode;

import com.android.ads.JlspBusUtil;
import com.blankj.utilcode.util.LogUtils;
import com.normedex.crash.utils.CrashApp;
import com.obvivo.vedit.BaseApplication;

public class MyApp extends CrashApp {
    public static Context ctx;
    public static String FILE_NAME_TAG = "V";
    private JlspBusUtil jlspBusUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        initLogger();
        BaseApplication.initLanSo();

        StrictMode.VmPolicy.Builder builder =  new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        jlspBusUtil = new JlspBusUtil();
        jlspBusUtil.onAppStart();

    }



    private void initLogger() {
        // Logging is switched on, with console output, under the global tag VEdit.
        LogUtils.Config config = LogUtils.getConfig();
        config.setLogSwitch(true);
        config.setConsoleSwitch(true);
        config.setGlobalTag("VEdit");

    }
}
