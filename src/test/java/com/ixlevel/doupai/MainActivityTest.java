/*
 * Checks the main screen's bottom navigation and its fragment container. It verifies that the four
 * tab titles exist, that each tab index shows its own page class, that the select_tab extra of a
 * new intent switches pages, and that recreation starts back on the home page. shown() scans the
 * support fragment manager for the one unhidden fragment in the container and fails if it finds
 * two, so every assertion also checks that switching hides the previous page.
 */
package com.ixlevel.doupai;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvivo.vedit.AboutFragment;
import com.obvivo.vedit.HomeFragment;
import com.obvivo.vedit.MyProductionFragment;
import com.valsavia.xmb_ae.view.AEFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.ixlevel.doupai.IxJobs.findText;
import static com.ixlevel.doupai.IxJobs.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The other version's main screen: four tabs, the home, template, works and me pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        IxJobs.setUp();
        // setup runs create, start and resume. The idle that follows flushes posted main-looper
        // work so the fragments are attached before the tests look.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @Test
    public void showsFourTabsWithTheirPages() {
        for (String title : new String[]{"首页", "创作", "作品", "我的"}) {
            assertNotNull(title, findText(main.get().findViewById(R.id.bottom_navigation_bar), title));
        }
        assertTrue(shown() instanceof HomeFragment);
        Class<?>[] pages = {HomeFragment.class, AEFragment.class, MyProductionFragment.class, AboutFragment.class};
        // Walks the tabs backwards from 3 to 0, so every switch leaves a visible page and the last
        // step returns to the home page from another tab.
        for (int i = pages.length - 1; i >= 0; i--) {
            main.get().selectTab(i);
            idle();
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shown()));
        }
    }

    @Test
    public void theWorksListIsOpenedByIntent() {
        // newIntent delivers to the running activity instead of building another one; 2 is the
        // works tab, matching the pages array above.
        main.newIntent(new Intent(IxJobs.app, MainActivity.class).putExtra("select_tab", 2));
        idle();
        assertTrue(shown() instanceof MyProductionFragment);
    }

    @Test
    public void aRecreatedScreenShowsOnePage() {
        main.get().selectTab(2);
        idle();
        // Recreation goes back to the home page even though tab 2 was chosen, and shown() also
        // proves the restored fragments do not leave two pages visible.
        main.recreate();
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    /** The one page in the container not hidden. */
    private Fragment shown() {
        // Stays null when no page is visible, which makes the instanceof assertions fail.
        Fragment shown = null;
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frag_container && !fragment.isHidden()) {
                assertTrue("two pages shown", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }
}
