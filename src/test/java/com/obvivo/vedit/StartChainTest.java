/*
 * Tests the launch path: the launcher starts a consent screen for a user who has not agreed, the
 * answer decides whether the main screen opens, and a later launch skips consent. Robolectric
 * neither passes results nor opens started activities on its own. The helpers therefore read each
 * started intent from the starting activity's shadow, build the target screen from that intent,
 * and hand the consent result back with receiveResult.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.app.ui.DoubleAgreementActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.normedex.sdk.utils.AppUtils;
import com.x1.vrd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** Starts the launcher screen; a new user gets the consent screen on top of it. */
    static ActivityController<WelcomeActivity> launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    /** Answers the consent screen that the launcher asked for, through its own buttons. */
    static Activity answerConsent(WelcomeActivity welcome, boolean agree) {
        // The launcher's first started intent must be the consent screen.
        Intent consent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DoubleAgreementActivity.class.getName(), consent.getComponent().getClassName());
        DoubleAgreementActivity screen = Robolectric.buildActivity(DoubleAgreementActivity.class, consent).setup().get();
        TextView link = screen.findViewById(R.id.tv_link);
        // Checks the consent screen's link text before answering.
        assertTrue(link.getText().toString().contains("《隐私政策》"));
        if (agree) {
            // The click handlers are called directly with a null view, so they must not rely on
            // it.
            screen.onClickAgree(null);
        } else {
            screen.onClickExit(null);
        }
        // Hands the screen's result code back to the launcher as its activity result, then runs
        // the looper so the launcher acts on it.
        shadowOf(welcome).receiveResult(consent, shadowOf(screen).getResultCode(), null);
        idleMainLooper();
        return screen;
    }

    /**
     * Asserts that from started MainActivity next, then builds and shows it from that same intent.
     */
    static MainActivity openMain(Activity from) {
        Intent main = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idleMainLooper();
        return activity;
    }

    @Test
    public void agreeingOpensTheMainScreenOnTheHomeTab() {
        WelcomeActivity welcome = launch().get();
        // Each test starts with no consent stored.
        assertFalse(AppUtils.hasAgreePrivacyPolicy());
        answerConsent(welcome, true);

        assertTrue(AppUtils.hasAgreePrivacyPolicy());
        // On agreement the launcher finishes and starts the main screen.
        assertTrue(welcome.isFinishing());
        MainActivity main = openMain(welcome);
        // The home tab is the fragment in frag_container, recognised by its btn_cutDuration view.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        assertTrue(shown instanceof HomeFragment);
        assertNotNull(shown.getView().findViewById(R.id.btn_cutDuration));
    }

    @Test
    public void aRecreatedMainScreenShowsOnePage() {
        ActivityController<MainActivity> main = new VideoJobs().main;
        // Tab 2 is selected before recreation, so the restored state differs from the home tab
        // shown at start.
        main.get().selectTab(2);
        idleMainLooper();
        main.recreate();
        idleMainLooper();
        int shown = 0;
        // Counts every visible fragment in frag_container after recreation, both restored and
        // newly added; exactly one may be shown.
        for (Fragment page : main.get().getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.frag_container && !page.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void refusingEndsTheApp() {
        WelcomeActivity welcome = launch().get();
        answerConsent(welcome, false);

        assertFalse(AppUtils.hasAgreePrivacyPolicy());
        assertTrue(welcome.isFinishing());
        // Refusing starts no screen from the launcher.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aLaterLaunchGoesStraightToTheMainScreen() {
        // The first launch stores consent, so the second launcher must start the main screen
        // directly, which openMain asserts.
        answerConsent(launch().get(), true);

        openMain(launch().get());
    }
}
