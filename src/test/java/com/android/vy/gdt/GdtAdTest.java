/*
 * Robolectric tests of GdtRewardVideo and GdtSplashAd, run against the server started by
 * PayTests.start. Listeners append a short tag for each event to calls, and each test compares
 * calls.toString() with the expected order. Tests that set the qq_id online value wait with
 * IxJobs.until, because the result arrives later. The static helpers isRetry and gdtErr are called
 * directly.
 */
package com.android.vy.gdt;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.OpenAdSDK.R;
import com.android.ads.AbstractRewardVideo;
import com.android.ads.AbstractSplashAd;
import com.evtatro.sdk.payment.PayTests;
import com.ixlevel.doupai.IxJobs;
import com.qq.e.comm.util.AdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * GdtRewardVideo and GdtSplashAd against the GDT stand-in, which has no ad: the error is not
 * retried, the reward video reports not ready, the splash goes on to the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtAdTest {

    /**
     * The online value stored under qq_id by the tests that expect a load to be attempted.
     */
    private static final String IDS = "1234567890##a##b##c##1234567890123456##9876543210";
    private final List<String> calls = new ArrayList<>();

    private final AbstractSplashAd.SplashAdCallback splashCallback = new AbstractSplashAd.SplashAdCallback() {
        @Override
        public void onNext() {
            calls.add("next");
        }

        @Override
        public void onNextReserve() {
            calls.add("reserve");
        }

        @Override
        public void onMainUI() {
            calls.add("main");
        }
    };

    @Before
    public void start() {
        PayTests.start();
    }

    @After
    public void clearIds() throws Exception {
        // With null, setOnline only removes the value on the server and returns without fetching
        // the config.
        PayTests.setOnline("qq_id", null);
    }

    private GdtSplashAd splash() {
        // splash() does not add the root, which holds views with the splash_container and
        // splash_holder ids, to the activity.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(act);
        FrameLayout container = new FrameLayout(act);
        container.setId(R.id.splash_container);
        ImageView holder = new ImageView(act);
        holder.setId(R.id.splash_holder);
        root.addView(container);
        root.addView(holder);
        return new GdtSplashAd(act, root, splashCallback);
    }

    @Test
    public void rewardVideoErrorIsNotRetriedAndShowIsNotReady() throws Exception {
        PayTests.setOnline("qq_id", IDS);
        GdtRewardVideo video = new GdtRewardVideo(null, true, new AbstractRewardVideo.XmbRewardVideoADListener() {
            @Override
            public void onError(AdError adError) {
                calls.add("error " + adError.getErrorCode());
            }

            @Override
            public void onNotReady() {
                calls.add("not ready");
            }
        });
        video.initAd();
        // Waits for the first event. Asserting right after showAd means the not-ready report comes
        // within that call, and a single error entry shows that no retry took place.
        IxJobs.until("!calls.isEmpty()", () -> !calls.isEmpty());
        video.showAd();
        assertEquals("[error 6000, not ready]", calls.toString());
    }

    @Test
    public void aClickOnTheRewardVideoIsReportedAsAClick() {
        AbstractRewardVideo.XmbRewardVideoADListener callback = new AbstractRewardVideo.XmbRewardVideoADListener() {
            @Override
            public void onADLoad() {
                calls.add("load");
            }

            @Override
            public void onADClick() {
                calls.add("click");
            }
        };
        // The trailing braces make an anonymous subclass of the inner listener class, built on a
        // fresh GdtRewardVideo. onADClick is called directly and must report only a click, not a
        // load.
        new GdtRewardVideo(null, true, callback).new GdtRewardVideoADListener(callback) {
        }.onADClick();
        assertEquals("[click]", calls.toString());
    }

    @Test
    public void splashWithoutIdsGoesToTheReserve() {
        splash().loadMyAd();
        // Without ids, the reserve step is reported at once, inside loadMyAd.
        assertEquals("[reserve]", calls.toString());
    }

    @Test
    public void splashNoAdGoesOnToTheReserve() throws Exception {
        PayTests.setOnline("qq_id", IDS);
        splash().loadMyAd();
        // With ids, nothing is reported during loadMyAd itself.
        assertTrue(calls.isEmpty());
        IxJobs.until("!calls.isEmpty()", () -> !calls.isEmpty());
        assertEquals("[reserve]", calls.toString());
    }

    @Test
    public void onlyTheListedErrorCodesAreRetried() {
        assertTrue(GdtSplashAd.isRetry(new AdError(5004, "x")));
        assertTrue(GdtSplashAd.isRetry(null));
        assertFalse(GdtSplashAd.isRetry(new AdError(6000, "x")));
    }

    @Test
    public void errorTextIsLookedUpAfterTheFullWidthColon() {
        // For 5004 the expected text is the code, '#', the part after the full-width colon, '::'
        // and a looked-up text. A message without that colon gives the code, '::' and the whole
        // message.
        assertEquals("5004#5004::没有匹配的广告", GdtSplashAd.gdtErr(new AdError(5004, "没有广告：5004")));
        assertEquals("6000::no ad", GdtSplashAd.gdtErr(new AdError(6000, "no ad")));
    }
}
