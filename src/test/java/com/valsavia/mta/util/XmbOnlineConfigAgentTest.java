/*
 * Checks the online config end to end against StandInServer. A value is set through MtaEndpoints,
 * fetched by XmbOnlineConfigAgent.updateOnlineConfig into the ACacheUtils app cache, then loaded
 * into the AdSwitchUtils switches by getInstance. The tests cover a flag reaching the main screen,
 * date_url feeding PayWebAPI's network time, the cache time that blocks a second fetch, the error
 * time after a bad app key, and the cached list XMBApi hands back when the server is down. Each
 * test starts with the server up and the agreement stored, and tearDown clears C3 on the server so
 * no test inherits it.
 */
package com.valsavia.mta.util;


import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.ixlevel.doupai.IxJobs;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.obvivo.vedit.MainActivity;
import com.obvivo.vedit.WelcomeActivity;
import com.valsavia.mta.vo.OnlineConfigBean;
import com.x1.vrd.server.MtaEndpoints;
import com.x1.vrd.R;
import com.x1.vrd.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class XmbOnlineConfigAgentTest {
    /**
     * The app's key, read once per test; fetch and tearDown use it to address both the server
     * config and the cache map.
     */
    private String appKey;

    @Before
    public void setUp() {
        StandInServer.start();
        Spu.saveV(Utils.getApp(), "agreement", "suc");
        appKey = XmbOnlineConfigAgent.getAppKey();
    }

    @After
    public void tearDown() {
        // Started again because a test may have stopped it, and the reset below needs the server.
        StandInServer.start();
        MtaEndpoints.setConfig(appKey, "C3", null);
        // Loads the switches again after the reset, the same step the tests take after a fetch.
        AdSwitchUtils.getInstance(Utils.getApp());
    }

    /** Fetches the config and waits for its map, the last thing stored, without reading through it. */
    private void fetch() throws Exception {
        XmbOnlineConfigAgent.updateOnlineConfig();
        IxJobs.until("config cached", () -> {
            Map<?, ?> map = (Map<?, ?>) ACacheUtils.getAppCacheObject(XmbOnlineConfigAgent.getCacheMapKey(appKey));
            // A stored map that lacks date_url does not count as a finished fetch.
            return map != null && map.containsKey("date_url");
        });
    }

    @Test
    public void aValueSetOnTheServerShowsTheLocalVideoEntryAtTheNextStart() throws Exception {
        MtaEndpoints.setConfig(appKey, "C3", "true");
        // Checked before the fetch, so a true flag afterwards can only come from the server value.
        assertFalse(AdSwitchUtils.Sws.C3.flag);

        fetch();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The main screen is built from the intent the welcome screen started, following the app's
        // launch path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        idleMainLooper();

        assertTrue(AdSwitchUtils.Sws.C3.flag);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_local_video).getVisibility());
    }

    @Test
    public void theNetworkTimeIsReadFromTheDateUrlOfTheConfig() throws Exception {
        fetch();
        AdSwitchUtils.getInstance(Utils.getApp());
        assertEquals(StandInServer.baseUrl() + "time", AdSwitchUtils.Vs.date_url.value);

        PayWebAPI.updateNetTime();
        IxJobs.until("network time", () -> ACacheUtils.getAppFileCacheObject("xpay_net_time") != null);
        Date netTime = (Date) ACacheUtils.getAppFileCacheObject("xpay_net_time");
        // The network time must lie within 5000 ms of the local clock; a reading 6 seconds off
        // fails.
        assertTrue(Math.abs(netTime.getTime() - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void nothingIsFetchedAgainWithinTheCacheTime() throws Exception {
        assertTrue(XmbOnlineConfigAgent.isExpire(appKey));
        fetch();
        assertFalse(XmbOnlineConfigAgent.isExpire(appKey));

        MtaEndpoints.setConfig(appKey, "C3", "true");
        XmbOnlineConfigAgent.updateOnlineConfig();
        // A fetch that does not happen gives nothing to wait for, so a fixed pause gives any stray
        // request time to land.
        Thread.sleep(500);
        // Still null: the cached config came from the first fetch, made while C3 was unset on the
        // server.
        assertNull(XmbOnlineConfigAgent.getConfigParams("C3"));
    }

    @Test
    public void aBadAppKeyHoldsBackTheNextTryForTheErrorTime() throws Exception {
        XmbOnlineConfigAgent.updateOnlineConfig("no_such_key");
        // Waits until the failure time is recorded, which isErrorExpire then reports as not
        // expired.
        IxJobs.until("error time stored", () -> !XmbOnlineConfigAgent.isErrorExpire("no_such_key"));

        // isExpire is false while the error time lasts, yet isCacheExpire is true because nothing
        // was cached for this key.
        assertFalse(XmbOnlineConfigAgent.isExpire("no_such_key"));
        assertTrue(XmbOnlineConfigAgent.isCacheExpire("no_such_key"));
        assertNull(XmbOnlineConfigAgent.getConfigParams("no_such_key", "date_url"));
    }

    @Test
    public void aFailedFetchFallsBackToTheCachedConfig() throws Exception {
        fetch();
        StandInServer.stop();

        // The callback may run off the test thread, so the list is handed over through an
        // AtomicReference and polled.
        final AtomicReference<ArrayList<OnlineConfigBean>> cached = new AtomicReference<>();
        XMBApi.updateOnlineConfig(new XMBApiCallback<ArrayList<OnlineConfigBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(ArrayList<OnlineConfigBean> data, Call call, Response response) {
                // With the server stopped the list comes from the cache, and no HTTP response is
                // passed.
                assertNull(response);
                cached.set(data);
            }
        }, appKey);
        IxJobs.until("cached list", () -> cached.get() != null);

        assertEquals(StandInServer.baseUrl() + "time", XmbOnlineConfigAgent.getConfigParams(cached.get(), "date_url"));
    }
}
