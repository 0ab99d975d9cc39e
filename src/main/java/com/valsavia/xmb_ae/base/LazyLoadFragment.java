/*
 * Inflates a layout resource once, caches the resulting view, and calls onLazyLoad the first time
 * the fragment has a view and is visible to the user. onCreateView arms isFirstLoad after
 * initView. Whichever comes first, a visible hint during onCreateView or a later
 * setUserVisibleHint(true), runs onLazyLoad and clears the flag, so the load runs once per
 * inflated view. A single non-cancelable loading dialog is shared by showLoading and
 * dismissLoading, and onDestroy releases it.
 */
package com.valsavia.xmb_ae.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.dialog.dialog.LoadingDialog;
import com.normedex.sdk.ui.BaseFragmentV4;

/**
 * 支持懒加载的Fragment封装
 */
public abstract class LazyLoadFragment extends BaseFragmentV4 {
    /**
     * Cached root view; a repeat onCreateView returns it, so initView and the lazy-load check do
     * not run again.
     */
    private View mView;

    /**
     * 显示loading
     */
    protected void showLoading() {
        // The dialog is created on first use and reused on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * 隐藏loading
     */
    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    private LoadingDialog mLoadingDialog;
    private int res;

    public LazyLoadFragment(int res) {
        this.res = res;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is handed back; adding it again while it is still attached would throw.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }

        // The layout is inflated with no root, so the root's XML layout params are not applied;
        // the next line supplies MATCH_PARENT in both directions instead.
        mView = inflater.inflate(res, null, false);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(mView);
        // The flag is armed only here, after initView, so a visibility hint that arrives before
        // the view exists does not trigger onLazyLoad while the flag is still false.
        isFirstLoad = true;
        if (getUserVisibleHint()) {
            onLazyLoad();
            isFirstLoad = false;
        }
        return mView;
    }

    protected abstract void initView(View view);

    private boolean isFirstLoad;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirstLoad && isVisibleToUser) {
            onLazyLoad();
            isFirstLoad = false;
        }
    }

    /**
     * 懒加载
     * 空方法,可由子类实现
     */
    protected void onLazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Nulling the field lets a later showLoading build a new dialog.
            mLoadingDialog = null;
        }
    }
}
