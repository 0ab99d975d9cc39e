package com.android.ads;

import com.blankj.utilcode.util.BusUtils;
import com.evtatro.sdk.payment.PayTests;
import com.ixlevel.doupai.IxJobs;
import com.normedex.vvv.utils.AdSwitchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;

/**
 * The reward-video bus of the running app: TAG_AD_JLSP_NEW and TAG_AD_JLSP_SHOW reach JlspBusUtil,
 * the stand-in has no ad, so the video reports not ready and TAG_AD_JLSPAD_FINISH goes back to the
 * poster.
 */
@RunWith(RobolectricTestRunner.class)
public class JlspBusUtilTest {

    /** The poster's tag, new in every test: helpers of earlier tests' apps stay on the bus. */
    private final String from = "screen" + System.nanoTime();
    /**
     * Synchronized because the bus subscriber fills it while the polling condition reads it.
     */
    private final List<String> finished = Collections.synchronizedList(new ArrayList<>());

    /**
     * This tag must match the one the app posts back; the poster's tag arrives as the argument.
     */
    @BusUtils.Bus(tag = "TAG_AD_JLSPAD_FINISH")
    public void onJLSPFinish(String from) {
        finished.add(from);
    }

    @Before
    public void startApp() {
        // JlspBusUtil is started by the manifest's Application
        PayTests.start();
        BusUtils.register(this);
    }

    @After
    public void stopApp() throws Exception {
        // Unregistered after each test so finishes posted in later tests don't land in this list.
        BusUtils.unregister(this);
        // With null, setOnline only removes the value on the server and fetches nothing.
        PayTests.setOnline("qq_id", null);
    }

    @Test
    public void withoutAdIdsTheVideoIsNotReadyAndFinishGoesBack() throws Exception {
        BusUtils.post("TAG_AD_JLSP_NEW", from);
        BusUtils.post("TAG_AD_JLSP_SHOW", from);
        // The finish is awaited because it may arrive after the posts return.
        IxJobs.until("finished.contains(from)", () -> finished.contains(from));
    }

    @Test
    public void theStandInsNoAdEndsNotReadyToo() throws Exception {
        PayTests.setOnline("qq_id", "1234567890##a##b##c##1234567890123456##9876543210");
        BusUtils.post("TAG_AD_JLSP_NEW", from);
        // the stand-in reports its error later on the main thread; no retry follows
        ShadowLooper.idleMainLooper();
        // Even after the error, no finish is posted before TAG_AD_JLSP_SHOW.
        assertFalse(finished.contains(from));
        BusUtils.post("TAG_AD_JLSP_SHOW", from);
        IxJobs.until("finished.contains(from)", () -> finished.contains(from));
    }

    @Test
    public void theRewardUnlockSwitchIsOffByDefault() {
        // This holds only while no test leaves the switch's online value set.
        assertFalse(AdSwitchUtils.Sws.Jlsp.flag);
    }
}
