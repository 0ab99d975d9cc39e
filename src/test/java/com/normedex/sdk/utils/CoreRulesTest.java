package com.normedex.sdk.utils;

import com.android.vy.XSEUtils;
import com.normedex.vvv.utils.AdSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void withNothingConfiguredPayStaysOnAndNoUnlockOrCollectionIsOn() {
        assertTrue(AdSwitchUtils.Sws.C1.flag);
        assertFalse(AdSwitchUtils.Sws.Jlsp.flag);
        assertFalse(AdSwitchUtils.Sws.cj_apps.flag || AdSwitchUtils.Sws.cj_mac.flag || AdSwitchUtils.Sws.cj_tel.flag);
        assertEquals("1800", AdSwitchUtils.Vs.xmb_cache_time.value);
    }

    @Test
    public void hiddenStringsStayAsTheyAre() {
        assertEquals("kpdCJ24o%2B", XSEUtils.decode("kpdCJ24o%2B"));
    }

    @Test
    public void cacheEntriesExpireAndTheStoresAreSeparate() throws Exception {
        ACacheUtils.setCacheObject("k", "short", 1);
        ACacheUtils.setAppFileCacheValue("k", "kept");
        assertNull(ACacheUtils.getAppCacheValue("k"));
        Thread.sleep(1100);
        assertNull(ACacheUtils.getCacheObject("k"));
        assertEquals("kept", ACacheUtils.getAppFileCacheValue("k"));
        ACacheUtils.removeObject("k");
        assertNull(ACacheUtils.getAppFileCacheValue("k"));
    }

    @Test
    public void stringRulesTheCallersRelyOn() {
        assertTrue(StringUtils.containsIgnoreCase("Video_1", "img|video"));
        assertFalse(StringUtils.containsIgnoreCase("text", "img|video"));
        assertEquals("1.0_k", StringUtils.concat("_", null, "1.0", "", "k"));
        assertEquals("def", StringUtils.getValue(" ", "def"));
    }
}
