/*
 * Checks the home tab under the built-in config with pay on. The VIP intro is shown and feedback
 * is hidden. The badge on function 1 is shown, and the badge on function 3, one of the free ones,
 * is hidden. The two top buttons lead to the pay screen and the productions list.
 */
package com.obvivo.vedit;

import android.view.View;

import com.evtatro.sdk.payment.PayVipActivity;
import com.x1.vrd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obvivo.vedit.VideoJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tab's top buttons with pay on (the built-in config).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void payOnShowsVipAndBadgesAndTheTopButtonsLeadOn() {
        // No server config is set, so home starts from the built-in one.
        VideoJobs jobs = new VideoJobs();
        MainActivity main = jobs.main.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_vip_intro).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_feedback).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_album_vip_img_1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_album_vip_img_3).getVisibility());

        click(main, R.id.btn_vip_intro);
        // The VIP intro button starts PayVipActivity.
        assertEquals(PayVipActivity.class.getName(), jobs.nextStarted().getComponent().getClassName());

        click(main, R.id.btn_my_video);
        // isShown needs the list and all its parents to be visible, so this proves the tab
        // switched.
        assertTrue(main.findViewById(R.id.rv).isShown());
    }
}
