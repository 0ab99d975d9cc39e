/*
 * Adds pull-to-refresh control to the list manager. Each constructor runs the base constructor,
 * then looks up the SwipeRefreshLayout with id refreshLayout in the given view or activity. Every
 * method checks that layout for null, so a screen without the id still works and these calls just
 * do nothing.
 */
package com.valsavia.xmb_ae.base;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.valsavia.xmb_ae.R;

/**
 * A list with pull-to-refresh: the SwipeRefreshLayout with id refreshLayout next to the list.
 */
public abstract class BaseRefreshRecyclerViewManager extends BaseRecyclerViewManager {

    private final SwipeRefreshLayout mRefreshLayout;

    public BaseRefreshRecyclerViewManager(View view) {
        super(view);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
    }

    public BaseRefreshRecyclerViewManager(Activity activity) {
        super(activity);
        mRefreshLayout = activity.findViewById(R.id.refreshLayout);
    }

    public void addRefreshLisenter(SwipeRefreshLayout.OnRefreshListener listener) {
        if (mRefreshLayout != null) mRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Shows the spinner.
     */
    public void refresh() {
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(true);
    }

    /**
     * Hides the spinner that refresh shows; the spinner stays up until this is called.
     */
    public void refreshEnd() {
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
    }
}
