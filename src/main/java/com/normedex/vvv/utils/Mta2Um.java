/*
 * Wraps the Umeng analytics, remote-config and crash SDKs behind static calls. preinit and init
 * read the app key and channel from manifest metadata, fall back to the Mtas defaults, and pass
 * only the part of the key before Mtas.defSplit. init sets the shared Mtas.IIB.Um.flag when it
 * succeeds. Every other method checks that flag first, so event, page and lifecycle calls made
 * before a successful init are dropped without error.
 */
package com.normedex.vvv.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

public class Mta2Um {
    private static final String TAG = Mta2Um.class.getSimpleName();

    /**
     * 预初始化
     */
    public static void preinit(Context context) {
        //预初始化部分
        String key = StringUtils.getValue(AppUtils.getMetaData(context, "UMENG_APPKEY"), Mtas.defUmKey);
        String channel = StringUtils.getValue(AppUtils.getMetaData(context, "UMENG_CHANNEL"), Mtas.defChannel);
        // With the default key "your_um_app_key##ID@@Um$Demo$demo_account", splitting on "##"
        // leaves "your_um_app_key" as element 0; a key without "##" is passed whole.
        UMConfigure.preInit(context, key.split(Mtas.defSplit)[0], channel);
    }

    //第二步：初始化部分
    public static void init(Context context) {
        if (context == null) {
            context = Utils.getApp();
        }
        // The flag makes repeated calls no-ops once initialisation has succeeded; a failed attempt
        // leaves it false so a later call can retry.
        if (context == null || Mtas.IIB.Um.flag) {
            return;
        }
        if (!AppUtils.hasUmMTAPermission(context)) {
            return;
        }
        // Nothing is initialised until the agreement entry in Spu reports success; in that case
        // the method returns without touching the flag.
        if (Spu.isSucK(context, Spu.VSpu.agreement.name())) {
            try {
                UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder()
                        .setAutoUpdateModeEnabled(true)
                        .build());

                String key = StringUtils.getValue(AppUtils.getMetaData(context, "UMENG_APPKEY"), Mtas.defUmKey);
                String channel = StringUtils.getValue(AppUtils.getMetaData(context, "UMENG_CHANNEL"), Mtas.defChannel);
                UMConfigure.init(context, key.split(Mtas.defSplit)[0]
                        , channel, UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
                MobclickAgent.setCatchUncaughtExceptions(true);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

                UMCrash.init(Utils.getApp(), key.split(Mtas.defSplit)[0], channel);

                // Set only after every SDK call above has returned; an exception at any step
                // clears it in the catch block.
                Mtas.IIB.Um.flag = true;
                if (Spu.isSucK(TAG)) {
                    LogUtils.dTag(TAG, "init is success....");
                }
            } catch (Exception e) {
                Mtas.IIB.Um.flag = false;
                LogUtils.eTag(TAG, StringUtils.getExcetionInfo(e));
                e.printStackTrace();
            }
        }
    }

    /*
      kill process
     */
    public static void onKillProcess(Context context) {
        // The same guard appears in each forwarding method below: a null context or an
        // uninitialised SDK makes the call return silently.
        if (context == null || !Mtas.IIB.Um.flag) {
            return;
        }
        MobclickAgent.onKillProcess(context);
    }

    public static void onResume(Context context) {
        if (context == null || !Mtas.IIB.Um.flag) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        if (context == null || !Mtas.IIB.Um.flag) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        if (!Mtas.IIB.Um.flag) {
            return;
        }
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        if (!Mtas.IIB.Um.flag) {
            return;
        }
        MobclickAgent.onPageEnd(pageName);
    }

    public static void reportError(Context context, String error) {
        if (context == null || !Mtas.IIB.Um.flag) {
            return;
        }
        MobclickAgent.reportError(context, error);
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (context == null || !Mtas.IIB.Um.flag) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, label);
    }
}
