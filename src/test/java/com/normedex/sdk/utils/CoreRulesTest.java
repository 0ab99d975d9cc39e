/*
 * Checks, under Robolectric, the default rules of the SDK helpers. These cover the switch flags
 * and values when no config has been loaded, a decode call that leaves this input unchanged,
 * expiry and separation of the cache stores, string helpers, bitmaps scaled into a box, and device
 * info when no user apps and no SIM are present. The switches are static fields shared by every
 * test in the same JVM. For that reason, the device-info test sets one inside try and puts it back
 * in finally.
 */
package com.normedex.sdk.utils;

import android.graphics.Bitmap;

import com.android.OpenMtaSDK.R;
import com.android.vy.XSEUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.vvv.utils.AdSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void withNothingConfiguredPayStaysOnAndNoUnlockOrCollectionIsOn() {
        // These defaults hold only while no earlier test in the run has left these static fields
        // changed.
        assertTrue(AdSwitchUtils.Sws.C1.flag);
        assertFalse(AdSwitchUtils.Sws.Jlsp.flag);
        assertFalse(AdSwitchUtils.Sws.cj_apps.flag || AdSwitchUtils.Sws.cj_mac.flag || AdSwitchUtils.Sws.cj_tel.flag);
        // The cache time is held as a string, so it is compared with "1800" and not with a number.
        assertEquals("1800", AdSwitchUtils.Vs.xmb_cache_time.value);
    }

    @Test
    public void hiddenStringsStayAsTheyAre() {
        // For this input, decode returns its argument unchanged.
        assertEquals("kpdCJ24o%2B", XSEUtils.decode("kpdCJ24o%2B"));
    }

    @Test
    public void cacheEntriesExpireAndTheStoresAreSeparate() throws Exception {
        // The entry gets a lifetime of 1, which the 1100 ms sleep below outlasts.
        ACacheUtils.setCacheObject("k", "short", 1);
        ACacheUtils.setAppFileCacheValue("k", "kept");
        // The app cache does not see what the object cache and the file cache stored under the
        // same key "k", so these stores are kept apart.
        assertNull(ACacheUtils.getAppCacheValue("k"));
        Thread.sleep(1100);
        // After the sleep the object entry has expired, while the file entry, stored with no
        // lifetime, is still there.
        assertNull(ACacheUtils.getCacheObject("k"));
        assertEquals("kept", ACacheUtils.getAppFileCacheValue("k"));
        // removeObject also clears the file-cache entry under "k", as the next line checks.
        ACacheUtils.removeObject("k");
        assertNull(ACacheUtils.getAppFileCacheValue("k"));
    }

    @Test
    public void stringRulesTheCallersRelyOn() {
        // "Video_1" matches the "video" alternative with case ignored, while "text" matches
        // neither alternative.
        assertTrue(StringUtils.containsIgnoreCase("Video_1", "img|video"));
        assertFalse(StringUtils.containsIgnoreCase("text", "img|video"));
        // The null and empty parts are skipped, so only "1.0" and "k" are joined by "_".
        assertEquals("1.0_k", StringUtils.concat("_", null, "1.0", "", "k"));
        // A value of one space counts as missing, so the default is returned.
        assertEquals("def", StringUtils.getValue(" ", "def"));
    }

    /**
     * Formats a bitmap as width "x" height, so that each size check is one string comparison.
     */
    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void picturesLoadedIntoANonSquareBoxKeepTheirAspect() throws Exception {
        File wide = new File(Utils.getApp().getCacheDir(), "wide.png");
        File tall = new File(Utils.getApp().getCacheDir(), "tall.png");
        // Writes blank 400x200 and 200x400 PNGs into the app cache dir.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", wide);
        ImageIO.write(new BufferedImage(200, 400, BufferedImage.TYPE_INT_RGB), "png", tall);
        // The 400x200 picture goes into a 100x300 box, where the width limits it to a quarter,
        // giving 100x50. The 200x400 picture goes into 300x100, where the height limits it the
        // same way, giving 50x100.
        assertEquals("100x50", size(FunUtils.loadOrigPic(wide.getPath(), 100, 300)));
        assertEquals("50x100", size(FunUtils.loadOrigPic(tall.getPath(), 300, 100)));
        // a square 96x96 picture
        assertEquals("20x20", size(FunUtils.loadOrigPic(Utils.getApp().getResources(), R.drawable.xmta_fb_news_kf, 40, 20)));
    }

    @Test
    public void withoutUserAppsOrASimTheDeviceInfoIsEmpty() {
        // Saves "suc" under the "agreement" key before the info object is built.
        Spu.saveV(Utils.getApp(), "agreement", "suc");
        // Removes the app's own package from the shadow package manager, so no user apps are left
        // to list.
        shadowOf(Utils.getApp().getPackageManager()).removePackage(Utils.getApp().getPackageName());
        MobileInfoUtil info = MobileInfoUtil.getInstance(Utils.getApp());
        // App collection is on only inside the try, and finally restores false so later tests see
        // the default the first test asserts.
        AdSwitchUtils.Sws.cj_apps.flag = true;
        try {
            assertEquals("", info.getNilApp());
            // With no user apps the full list still starts with two newlines, so only that prefix
            // is checked.
            assertTrue(info.getAllApp().startsWith("\n\n"));
        } finally {
            AdSwitchUtils.Sws.cj_apps.flag = false;
        }
        // With no SIM, the provider name comes back as null and not as an empty string.
        assertNull(info.getProvidersName());
    }
}
