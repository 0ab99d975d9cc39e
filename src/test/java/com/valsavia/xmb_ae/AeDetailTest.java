/*
 * Drives AEDetailActivity, the screen for one template, with templates listed by StandInServer.
 * Pressing make downloads the template zip through Aria and starts AEMakeUpActivity with the zip's
 * path; a second press, with the file on disk, starts it at once. A VIP template sends a user
 * without VIP to PayVipActivity. With the Jlsp switch turned on through the online config, the
 * click instead brings up a dialog whose ad path unlocks the template. Every screen opened through
 * open is kept so tearDown can unregister it from Aria and destroy it.
 */
package com.valsavia.xmb_ae;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtatro.sdk.payment.PayVipActivity;
import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.XmbOnlineConfigAgent;
import com.valsavia.xmb_ae.base.Constant;
import com.ixlevel.doupai.IxJobs;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.view.AEDetailActivity;
import com.valsavia.xmb_ae.view.AEMakeUpActivity;
import com.x1.vrd.server.MtaEndpoints;
import com.x1.vrd.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AeDetailTest {

    @Before
    public void setUp() {
        // Media.device gives Robolectric mounted storage with free space, the granted permissions
        // and Android's URL handler, which the download relies on.
        Media.device();
        StandInServer.start();
    }

    /** The first template of a group, as the server lists it. */
    private static AEBean template(String group) throws Exception {
        // Reads the group's list straight from the server as UTF-8 so the titles compare
        // correctly; an empty list throws on index 0.
        try (InputStreamReader in = new InputStreamReader(new URL(StandInServer.baseUrl() + "ae/list/" + group).openStream(), "UTF-8")) {
            return new Gson().fromJson(in, AEBean[].class)[0];
        }
    }

    /**
     * Controllers of the screens this test opened, in opening order, for tearDown.
     */
    private final List<ActivityController<AEDetailActivity>> opened = new ArrayList<>();

    private AEDetailActivity open(AEBean bean) {
        // The template travels as the "data" extra.
        opened.add(Robolectric.buildActivity(AEDetailActivity.class, new Intent().putExtra("data", bean)).setup());
        // The controller just added is the last one, so its activity is the screen just opened.
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Aria drops a destroyed screen through the lifecycle hook it put on the first test's
     * Application; later tests have Applications of their own, so each test drops its screens.
     */
    @After
    public void tearDown() {
        for (ActivityController<AEDetailActivity> controller : opened) {
            // Unregistered before destroy, so Aria no longer holds the screen once it is gone.
            Aria.download(controller.get()).unRegister();
            controller.destroy();
        }
    }

    @Test
    public void theDemoPlaysAndMakeDownloadsTheTemplateThenOpensTheMakeScreen() throws Exception {
        AEBean bean = template("hot");
        AEDetailActivity activity = open(bean);
        assertEquals("小小相册", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Its own dark title bar only: the manifest gives it no action bar.
        assertNull(activity.getSupportActionBar());
        // The player sits two frames deep: the first child of fl, then that frame's first child; a
        // change to that layout breaks these casts.
        VideoView surface = (VideoView) ((FrameLayout) ((FrameLayout) activity.findViewById(R.id.fl)).getChildAt(0)).getChildAt(0);
        ShadowVideoView player = shadowOf(surface);
        assertEquals(bean.getTemplate_demo_video(), player.getVideoURIString());
        // START shows playback began during setup, with no tap.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        activity.findViewById(R.id.btn_make).performClick();
        // peek leaves the intent in place, so waiting for the download does not consume what the
        // next line reads.
        IxJobs.until("downloaded", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent make = shadowOf(activity).getNextStartedActivity();
        assertEquals(AEMakeUpActivity.class.getName(), make.getComponent().getClassName());
        // The file extra holds the downloaded zip's path, and its two entries show a real template
        // arrived.
        File zip = new File(make.getStringExtra("file"));
        try (ZipFile file = new ZipFile(zip)) {
            assertNotNull(file.getEntry("a_photo_json.json"));
            assertNotNull(file.getEntry("tiny_bg.mp4"));
        }

        activity.findViewById(R.id.btn_make).performClick();    // downloaded before: straight on
        // No wait is needed here: the screen starts the next one within the click.
        assertEquals(zip.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("file"));
    }

    @Test
    public void aVipTemplateSendsAUserWithoutVipToTheVipScreenWhileTheRewardAdIsOff() throws Exception {
        AEDetailActivity activity = open(template("vip"));

        activity.findViewById(R.id.btn_make).performClick();

        // The VIP screen is started through the Application, so the application's shadow, not the
        // activity's, holds the intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayVipActivity.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // After posted work runs nothing more is started, so the VIP screen is the only one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndOpensNothing() throws Exception {
        AEBean bean = template("hot");
        // Points the bean at a zip the server does not have, so the download fails.
        bean.setTemplate_zip(StandInServer.baseUrl() + "ae/zip/missing.zip");
        AEDetailActivity activity = open(bean);

        activity.findViewById(R.id.btn_make).performClick();

        IxJobs.until("failed", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The cached file is named after the URL's String.hashCode plus ".zip"; nothing may remain
        // under that name after a failure.
        assertFalse(new File(Constant.getAeCacheFolder(), bean.getTemplate_zip().hashCode() + ".zip").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Turns a switch on through the online config (set on the server, fetched, loaded). */
    private static void turnOnOnline(String key) throws Exception {
        Spu.saveV(Utils.getApp(), "agreement", "suc");
        // Same order as in XmbOnlineConfigAgentTest: agreement stored, then the app key read, then
        // the fetch.
        String appKey = XmbOnlineConfigAgent.getAppKey();
        MtaEndpoints.setConfig(appKey, key, "true");
        XmbOnlineConfigAgent.updateOnlineConfig();
        IxJobs.until("config", () -> {
            Map<?, ?> map = (Map<?, ?>) ACacheUtils.getAppCacheObject(XmbOnlineConfigAgent.getCacheMapKey(appKey));
            // Waits for this key's value rather than any map, so a cached config without it does
            // not end the wait.
            return map != null && "true".equals(map.get(key));
        });
        // Loads the cached values into the switches, so the flag is set before the screen opens.
        AdSwitchUtils.getInstance(Utils.getApp());
    }

    @Test
    public void withTheRewardAdTurnedOnOnlineTheAdsEndUnlocksAVipTemplate() throws Exception {
        turnOnOnline("Jlsp");
        try {
            AEDetailActivity activity = open(template("vip"));
            activity.findViewById(R.id.btn_make).performClick();
            // The dialog comes from the make click just made.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();    // 看广告免费解锁
            Button make = activity.findViewById(R.id.btn_make);
            // the stand-in has no ad: the video reports not ready, which ends the ad (the app's rule)
            IxJobs.until("unlocked", () -> make.getText().toString().equals("制作同款（解锁成功）"));

            // Once unlocked, make downloads just as for a free template.
            make.performClick();
            IxJobs.until("downloaded", () -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(AEMakeUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // off again for the tests after this one (their apps start without a cached config)
            MtaEndpoints.setConfig(XmbOnlineConfigAgent.getAppKey(), "Jlsp", null);
            AdSwitchUtils.Sws.Jlsp.flag = false;
        }
    }
}
