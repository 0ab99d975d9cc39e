package com.valsavia.xmb_ae;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtatro.sdk.payment.PayVipActivity;
import com.google.gson.Gson;
import com.valsavia.xmb_ae.base.Constant;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.view.AEDetailActivity;
import com.valsavia.xmb_ae.view.AEMakeUpActivity;
import com.x1.vrd.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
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
        Media.device();
        StandInServer.start();
    }

    /** The first template of a group, as the server lists it. */
    private static AEBean template(String group) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(StandInServer.baseUrl() + "ae/list/" + group).openStream(), "UTF-8")) {
            return new Gson().fromJson(in, AEBean[].class)[0];
        }
    }

    private static AEDetailActivity open(AEBean bean) {
        return Robolectric.buildActivity(AEDetailActivity.class, new Intent().putExtra("data", bean)).setup().get();
    }

    @Test
    public void theDemoPlaysAndMakeDownloadsTheTemplateThenOpensTheMakeScreen() throws Exception {
        AEBean bean = template("hot");
        AEDetailActivity activity = open(bean);
        assertEquals("小小相册", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        VideoView surface = (VideoView) ((FrameLayout) ((FrameLayout) activity.findViewById(R.id.fl)).getChildAt(0)).getChildAt(0);
        ShadowVideoView player = shadowOf(surface);
        assertEquals(bean.getTemplate_demo_video(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        activity.findViewById(R.id.btn_make).performClick();
        Media.waitUntil("downloaded", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent make = shadowOf(activity).getNextStartedActivity();
        assertEquals(AEMakeUpActivity.class.getName(), make.getComponent().getClassName());
        File zip = new File(make.getStringExtra("file"));
        try (ZipFile file = new ZipFile(zip)) {
            assertNotNull(file.getEntry("a_photo_json.json"));
            assertNotNull(file.getEntry("tiny_bg.mp4"));
        }

        activity.findViewById(R.id.btn_make).performClick();    // downloaded before: straight on
        assertEquals(zip.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("file"));
    }

    @Test
    public void aVipTemplateSendsAUserWithoutVipToTheVipScreenWhileTheRewardAdIsOff() throws Exception {
        AEDetailActivity activity = open(template("vip"));

        activity.findViewById(R.id.btn_make).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayVipActivity.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndOpensNothing() throws Exception {
        AEBean bean = template("hot");
        bean.setTemplate_zip(StandInServer.baseUrl() + "ae/zip/missing.zip");
        AEDetailActivity activity = open(bean);

        activity.findViewById(R.id.btn_make).performClick();

        Media.waitUntil("failed", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Constant.getAeCacheFolder(), bean.getTemplate_zip().hashCode() + ".zip").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
