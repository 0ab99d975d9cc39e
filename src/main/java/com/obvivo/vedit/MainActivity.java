/*
 * Hosts three tab pages under a bottom navigation bar and switches between them by hiding and
 * showing fragments in one container instead of replacing them. onCreate builds the tab list, adds
 * one bar item per entry, clears pages left from a restored state, wires the tab listener and
 * selects the first tab. Each later selection, including one asked for by a new intent, goes
 * through the bar to changeFrag. miAry, contentPages and prePage share one index per tab and
 * together track which page exists and which is visible.
 */
package com.obvivo.vedit;

import android.app.ui.FeedbackService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.android.vy.XSEUtils;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.LogUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.aid.BNItem;
import com.x1.vrd.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseAppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    FrameLayout fragContainer;
    BottomNavigationBar bottomNavigationBar;

    /**
     * Index i here matches tab position i on the bar and slot i of contentPages; each entry
     * carries the icon, title and page fragment.
     */
    List<BNItem> miAry;
    /**
     * All null at first; changeFrag fills a slot the first time its tab is shown, so each page is
     * added to the container once.
     */
    Fragment[] contentPages;
    private Fragment prePage;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks a missing extra, so an intent without "select_tab" leaves the current tab
        // alone.
        int select_tab = intent.getIntExtra("select_tab", -1);
        if (select_tab != -1) {
            selectTab(select_tab);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since the binding looks up the container and bar among the
        // window's views.
        ButterKnife.bind(this);
        hideActionBar();

        miAry = new ArrayList<>();

        miAry.add(new BNItem(R.drawable.tab_editing, "剪辑", new HomeFragment()));
        miAry.add(new BNItem(R.drawable.tab_production, "作品", new MyProductionFragment()));
        miAry.add(new BNItem(R.drawable.tab_me, "我的", new AboutFragment()));
        for (BNItem bnItem : miAry) {
            bottomNavigationBar.addItem(new BottomNavigationItem(bnItem.id, bnItem.title));
        }

        contentPages = new Fragment[miAry.size()];
        // Pages restored with a saved state are removed, so that each tab adds its page once and
        // not on top of a restored one.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page.getId() == R.id.frag_container) {
                    transaction.remove(page);
                }
            }
            transaction.commit();
        }
        bottomNavigationBar.initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                changeFrag(position);
                setTitle(miAry.get(position).title);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        // The listener is already set and the bar initialised, so this first selection reaches
        // changeFrag and adds the first page.
        selectTab(0);
        LogUtils.dTag(TAG, TAG + XSEUtils.decode("kpdCJ24ovHYuzR7CdiqAXqBlDV%2B%2BwSJI1dkn7XMr%2B976hHqfVw%3D"));
        FeedbackService.addNotification();
    }

    public void selectTab(int position) {
        bottomNavigationBar.selectTab(position);
    }

    /**
     * For example, starting on tab 0 and tapping tab 1 hides the first page and adds the second;
     * going back to 0 hides the second and shows the first again with its view kept.
     */
    private void changeFrag(int indx) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (prePage != null) {
            transaction.hide(prePage);
        }
        if (contentPages[indx] == null) {
            contentPages[indx] = miAry.get(indx).fragment;
            transaction.add(R.id.frag_container, contentPages[indx]);
        } else {
            transaction.show(contentPages[indx]);
        }
        prePage = contentPages[indx];
        // Unlike commit(), this does not throw when the activity's state has already been saved.
        transaction.commitAllowingStateLoss();
    }
}
