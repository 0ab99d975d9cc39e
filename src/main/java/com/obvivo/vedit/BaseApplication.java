/*
 * Application class that prepares process-wide state at start-up. It stores itself in ctx,
 * initialises XSEUtils, tries to start the LanSo video SDK, installs a StrictMode VM policy and
 * starts a JlspBusUtil. MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.obvivo.vedit;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.android.ads.JlspBusUtil;
import com.android.vy.XSEUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.utils.AppUtils;
import com.x1.vrd.R;

public class BaseApplication extends CrashApp {
    public static String FILE_NAME_TAG = "V";
    public static Context ctx;
    private JlspBusUtil jlspBusUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        XSEUtils.init(this);
        initLanSo();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The reward-ad bus helper is started once per process.
        jlspBusUtil = new JlspBusUtil();
        jlspBusUtil.onAppStart();
    }

    /**
     * Set only after a successful SDK start, so initLanSo can be called again later, for example
     * once the cache permission is granted. The SDK is still initialised only once.
     */
    private static boolean isInitLanso = false;

    public static void initLanSo() {
        Context app = Utils.getApp();
        if (!isInitLanso) {
            if (AppUtils.hasACachePermission(app)) {
                LanSoEditor.initSDK(app, null);
                // The export directory is the external DCIM path plus "/" and the video_export_dir
                // string; DouyinVideoActivity copies its exports here.
                LanSongFileUtil.TMP_DIR = PathUtils.getExternalDcimPath() + "/" + app.getString(R.string.video_export_dir);
                isInitLanso = true;
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here lets classes outside the primary dex file load from onCreate
        // onward.
        MultiDex.install(this);
    }
}
