package com.evtatro.sdk.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.ixlevel.doupai.IxJobs;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.XmbOnlineConfigAgent;
import com.x1.vrd.server.MtaEndpoints;
import com.x1.vrd.server.StandInServer;

import java.util.Map;

/**
 * Setting an online value on the server and reading what a screen shows.
 */
public final class PayTests {

    /**
     * Only static helpers; no instances.
     */
    private PayTests() {
    }

    /** The stand-in server (the manifest's Application has started the app). */
    public static void start() {
        StandInServer.start();
    }

    /**
     * Sets a value of the online config on the server (null removes it), agrees to the privacy
     * policy, fetches the config once and reloads the switches.
     */
    public static void setOnline(final String key, final String value) {
        // The agreement is saved on every call, before the config is set and fetched.
        Spu.saveV(Utils.getApp(), "agreement", "suc");
        final String appKey = XmbOnlineConfigAgent.getAppKey();
        MtaEndpoints.setConfig(appKey, key, value);
        // Removing a value fetches nothing, so the cached config and the switches keep their last
        // values.
        if (value == null) return;
        XmbOnlineConfigAgent.updateOnlineConfig();
        // The wait ends only when the cached map holds this exact value, so an older cached config
        // can't end it early.
        IxJobs.until("config fetched", () -> {
            Map<?, ?> map = (Map<?, ?>) ACacheUtils.getAppCacheObject(XmbOnlineConfigAgent.getCacheMapKey(appKey));
            return map != null && value.equals(map.get(key));
        });
        // Called only after the cache holds the new value, so the switches read it.
        AdSwitchUtils.getInstance(Utils.getApp());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    /** Every text shown in the view tree, joined by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only visible TextViews count, but every ViewGroup is walked whatever its visibility.
        // Texts come depth-first, each followed by "|".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
