package com.normedex.sdk.ui.aid;

import android.support.v4.app.Fragment;

/**
 * One bottom-navigation tab: its icon, title and page.
 */
public class BNItem {
    public int id;
    public String title;
    public Fragment fragment;

    /**
     * All three are stored as given, with no null checks.
     */
    public BNItem(int id, String title, Fragment fragment) {
        this.id = id;
        this.title = title;
        this.fragment = fragment;
    }
}
