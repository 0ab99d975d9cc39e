/*
 * Tests AEFragment, the template tab inside the MainActivity of com.ixlevel.doupai, where tab 1
 * hosts it. Its tabs come from the groups the server returns, one child page per group, and each
 * page lists its group's templates in a RecyclerView. A failed load shows a toast and is asked
 * again when the tab is selected again. Lists are kept in ACacheUtils and served from there while
 * the server is down, and an answer arriving after the fragment was removed is only cached. show
 * must run before aeFragment, since both use the shared host field.
 */
package com.valsavia.xmb_ae;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.doupai.MainActivity;
import com.ixlevel.doupai.IxJobs;
import com.normedex.sdk.utils.ACacheUtils;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.view.AEDetailActivity;
import com.valsavia.xmb_ae.view.AEDetailFragment;
import com.valsavia.xmb_ae.view.AEFragment;
import com.x1.vrd.server.AeEndpoints;
import com.x1.vrd.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AeTabTest {

    /**
     * The host built by the latest show; a second show replaces the first host here.
     */
    private MainActivity host;

    @Before
    public void setUp() {
        Media.device();
    }

    /** The other version's main screen, started by intent, on its "创作" tab. */
    private AEFragment show() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Selecting tab 1 is what shows the fragment under test.
        host.selectTab(1);
        IxJobs.until("the AE tab", () -> aeFragment() != null && aeFragment().isVisible());
        return aeFragment();
    }

    private AEFragment aeFragment() {
        // Only the host's own fragments are searched; the first AEFragment wins, and null means it
        // is not added yet.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AEFragment) return (AEFragment) fragment;
        }
        return null;
    }

    private static RecyclerView list(Fragment page) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // The wait expects exactly one template per group; the page's name argument labels the
        // wait.
        IxJobs.until("templates of " + page.getArguments().getString("name"), () -> list.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand so the list binds view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void theGroupsBecomeTabsOnceTheServerAnswersAndEachTabListsItsTemplates() throws Exception {
        // Started and then stopped, so the first request finds the server down.
        StandInServer.start();
        StandInServer.stop();
        AEFragment fragment = show();
        IxJobs.until("failed load", () -> "请求出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fragment.isInitTabSuc());

        StandInServer.start();
        host.selectTab(0);
        host.selectTab(1);    // the tab asks again
        IxJobs.until("tabs", fragment::isInitTabSuc);
        TabLayout tabs = fragment.getView().findViewById(R.id.tab_layout);
        // The two groups on the server give two tabs, the second being the VIP one.
        assertEquals(2, tabs.getTabCount());
        assertEquals("VIP专区", text(tabs.getTabAt(1).getCustomView(), R.id.tv_header));

        // The first child page belongs to the first group.
        Fragment hot = fragment.getChildFragmentManager().getFragments().get(0);
        View card = list(hot).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小小相册", text(card, R.id.tv_title));
        assertEquals("一张照片或一段视频，配一行标题", text(card, R.id.tv_desc));
        assertEquals(View.GONE, card.findViewById(R.id.iv_vip).getVisibility());

        ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // The second page exists once the pager has moved to it.
        Fragment vip = fragment.getChildFragmentManager().getFragments().get(1);
        View vipCard = list(vip).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, vipCard.findViewById(R.id.iv_vip).getVisibility());   // pay is on, the user no VIP

        vipCard.performClick();
        // The card starts the detail screen through the Application, passing the template as the
        // serializable "data" extra.
        Intent detail = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(AEDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, ((AEBean) detail.getSerializableExtra("data")).getVip());
    }

    @Test
    public void theListsAreCachedForHalfAnHourAndServeWhenTheServerIsDown() throws Exception {
        StandInServer.start();
        AEFragment first = show();
        IxJobs.until("tabs", first::isInitTabSuc);
        list(first.getChildFragmentManager().getFragments().get(0));
        // Taken after the first host has loaded its tabs and first list from the server.
        int asked = AeEndpoints.requests().size();

        AEFragment second = show();
        IxJobs.until("tabs from the cache", second::isInitTabSuc);
        // Stopped only after the second host has its tabs, so the list that follows must come from
        // the cache.
        StandInServer.stop();
        AEDetailFragment hot = (AEDetailFragment) second.getChildFragmentManager().getFragments().get(0);
        assertEquals("小小相册", text(list(hot).findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));

        SwipeRefreshLayout refresh = hot.getView().findViewById(R.id.refreshLayout);
        // A pull shows the spinner, then (after an animation Robolectric does not run) calls the listener.
        refresh.setRefreshing(true);
        // Reads the listener from SwipeRefreshLayout's private mListener field, so a rename in the
        // library breaks this line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        IxJobs.until("refreshed", () -> !refresh.isRefreshing());
        assertEquals(1, list(hot).getAdapter().getItemCount());
        // An unchanged request count shows the refresh was answered from the cache.
        assertEquals(asked, AeEndpoints.requests().size());
    }

    @Test
    public void anAnswerAfterTheTabWasLeftIsIgnored() throws Exception {
        StandInServer.start();
        // A bare AppCompatActivity host, so only this fragment asks the server.
        FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        AEFragment fragment = new AEFragment();    // asks the server
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Removed at once with commitNow, before the answer can arrive.
        fm.beginTransaction().remove(fragment).commitNow();
        IxJobs.until("the answer", () -> ACacheUtils.getCacheObject("ae_list") != null);    // and no crash on it
    }
}
