/*
 * Hosts the four main pages behind a bottom navigation bar and swaps them as tabs are chosen.
 * onCreate builds the tab list, sizes the page array, clears restored pages and then selects tab
 * 0. That selection's listener calls changeFrag, which adds or shows the page. Each page is
 * created once, held in contentPages and afterwards only hidden or shown, with curPage tracking
 * the visible one. A tab index can also arrive later through the select_tab extra of a new intent.
 */
package com.ixlevel.doupai;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlevel.util.APPMode;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.aid.BNItem;
import com.obvivo.vedit.AboutFragment;
import com.obvivo.vedit.HomeFragment;
import com.obvivo.vedit.MyProductionFragment;
import com.valsavia.xmb_ae.view.AEFragment;
import com.evtatro.sdk.payment.utils.PayUtils;

import java.util.ArrayList;
import java.util.List;

//首页
public class MainActivity extends BaseAppCompatActivity {
    /**
     * Tab definitions in display order; each entry's position is the tab index and is also used to
     * index contentPages.
     */
    List<BNItem> miAry;

    @Override
    public Resources getResources() {
        // In mode 1 the font scale is forced to 1.5 on every call, before the Resources are
        // returned, so text inflated by this activity is enlarged.
        Resources res = super.getResources();
        if (APPMode.getCurrentMode() == 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.5F;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 is the default when the extra is absent and means no tab change.
        int select_tab = intent.getIntExtra("select_tab", -1);
        if (select_tab != -1) {
            selectTab(select_tab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayUtils.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        hideActionBar();
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        boolean change = false;
        int mode = APPMode.getCurrentMode();
        if (mode != 1) {
            change = false;
        } else {
            change = true;
        }
        miAry = new ArrayList<>();
        // In mode 1 every tab uses the same img_toumin drawable in place of its own icon.
        miAry.add(new BNItem(change ? R.drawable.img_toumin : R.drawable.tab_index, "首页", new HomeFragment()));
        miAry.add(new BNItem(change ? R.drawable.img_toumin : R.drawable.tab_ae, "创作", new AEFragment()));
        miAry.add(new BNItem(change ? R.drawable.img_toumin : R.drawable.tab_lib, "作品", new MyProductionFragment()));
        miAry.add(new BNItem(change ? R.drawable.img_toumin : R.drawable.tab_about, "我的", new AboutFragment()));
        for (BNItem item : miAry) {
            bottomNavigationBar.addItem(new BottomNavigationItem(item.id, item.title));
        }

        // This must be sized before selectTab(0) below, since the selection listener indexes this
        // array.
        contentPages = new Fragment[miAry.size()];
        // Pages restored with a saved state are removed, so that each tab adds its page once and
        // not on top of a restored one.
        if (savedInstanceState != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page.getId() == R.id.frag_container) {
                    trans.remove(page);
                }
            }
            trans.commit();
        }
        bottomNavigationBar.initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                changeFrag(position);
                setTitle(miAry.get(position).title);
                // Opening the AEFragment tab retries that fragment's request when it reports its
                // tabs were not initialized.
                if (curPage instanceof AEFragment) {
                    checkIsTabInitSucces(((AEFragment) curPage));
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }

        });

        // Selecting the first tab fires onTabSelected, which adds and shows the first page.
        selectTab(0);
    }

    public void selectTab(int index) {
        bottomNavigationBar.selectTab(index);
    }

    @BindView(R.id.frag_container)
    FrameLayout fragContainer;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    Fragment[] contentPages;

    private Fragment curPage;

    private void changeFrag(int pos) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (curPage != null)
            trans.hide(curPage);
        // The first visit to a tab adds its fragment from miAry to the container. Later visits
        // only show it, so each page keeps its state while hidden.
        if (contentPages[pos] == null) {
            contentPages[pos] = miAry.get(pos).fragment;
            trans.add(R.id.frag_container, contentPages[pos]);
        } else {
            trans.show(contentPages[pos]);
        }
        curPage = contentPages[pos];
        // The commit allows state loss, so a tab switch after state has been saved, such as one
        // from onNewIntent, does not throw.
        trans.commitAllowingStateLoss();
    }

    private void checkIsTabInitSucces(AEFragment aeFragment) {
        if (!aeFragment.isInitTabSuc()) {
            aeFragment.doRequest();
        }
    }

}
