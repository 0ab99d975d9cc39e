/*
 * Wraps a RecyclerView and a BaseQuickAdapter behind list helpers. Each constructor finds the
 * RecyclerView in its own way: by the default recyclerView id or a given id in an activity, view
 * or fragment, or taken directly. Every constructor then runs the same setup: adapter from
 * initAdapter, a load animation, the layout manager, an optional divider, binding, and no item
 * animator. The other methods forward to the adapter, and the OnScrollListener callbacks only log.
 */
package com.valsavia.xmb_ae.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valsavia.xmb_ae.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public abstract class BaseRecyclerViewManager<T, VH extends BaseViewHolder> extends RecyclerView.OnScrollListener {

    /**
     * Both are set once in the constructor; every helper assumes that initAdapter returned a
     * non-null adapter.
     */
    RecyclerView recyclerView;
    BaseQuickAdapter<T, VH> adapter;
    protected Context context;

    protected void openAnimation(int animationType) {
        adapter.openLoadAnimation(animationType);
    }

    /**
     * Only this constructor uses the slide-in-from-bottom load animation; all the others fade in.
     * initAdapter, getLayoutManager and getItenDecoration are called here, before a subclass's own
     * field initializers have run, so overrides must not depend on subclass fields.
     */
    public BaseRecyclerViewManager(Activity activity) {
        this.recyclerView = activity.findViewById(R.id.recyclerView);
        context = activity;
        adapter = initAdapter();
        openAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setLayoutManager(getLayoutManager());
        // getItenDecoration is called twice, so it builds two decorations and only the second is
        // added.
        if (null != getItenDecoration())
            recyclerView.addItemDecoration(getItenDecoration());
        adapter.bindToRecyclerView(this.recyclerView);
        // Disables item change and move animations. The adapter's load animation, set earlier, is
        // separate and still runs.
        recyclerView.setItemAnimator(null);
    }


    public BaseRecyclerViewManager(View view, @IdRes int res) {
        this.recyclerView = view.findViewById(res);
        this.context = view.getContext();
        adapter = initAdapter();
        openAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(getLayoutManager());
        if (null != getItenDecoration())
            recyclerView.addItemDecoration(getItenDecoration());
        adapter.bindToRecyclerView(this.recyclerView);
        recyclerView.setItemAnimator(null);
    }

    public BaseRecyclerViewManager(View view) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.context = view.getContext();
        adapter = initAdapter();
        openAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(getLayoutManager());
        if (null != getItenDecoration())
            recyclerView.addItemDecoration(getItenDecoration());
        adapter.bindToRecyclerView(this.recyclerView);
        recyclerView.setItemAnimator(null);
    }

    public BaseRecyclerViewManager(Fragment fragment) {
        // getView is null until the fragment's view exists, so this constructor must run after
        // that.
        this.recyclerView = fragment.getView().findViewById(R.id.recyclerView);
        this.context = fragment.getContext();
        adapter = initAdapter();
        openAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(getLayoutManager());
        if (null != getItenDecoration())
            recyclerView.addItemDecoration(getItenDecoration());
        adapter.bindToRecyclerView(this.recyclerView);
        recyclerView.setItemAnimator(null);
    }

    public BaseRecyclerViewManager(Activity activity, @IdRes int res) {
        this.recyclerView = activity.findViewById(res);
        this.context = activity;
        adapter = initAdapter();
        openAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(getLayoutManager());
        if (null != getItenDecoration())
            recyclerView.addItemDecoration(getItenDecoration());
        adapter.bindToRecyclerView(this.recyclerView);
        recyclerView.setItemAnimator(null);
    }

    public BaseRecyclerViewManager(Fragment fragment, @IdRes int res) {
        this.recyclerView = fragment.getView().findViewById(res);
        this.context = fragment.getContext();
        adapter = initAdapter();
        openAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(getLayoutManager());
        if (null != getItenDecoration())
            recyclerView.addItemDecoration(getItenDecoration());
        adapter.bindToRecyclerView(this.recyclerView);
        recyclerView.setItemAnimator(null);
    }

    public BaseRecyclerViewManager(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        adapter = initAdapter();
        openAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(getLayoutManager());
        if (null != getItenDecoration())
            recyclerView.addItemDecoration(getItenDecoration());
        adapter.bindToRecyclerView(this.recyclerView);
        recyclerView.setItemAnimator(null);
    }

    public abstract BaseQuickAdapter<T, VH> initAdapter();

    /**
     * The default is a vertical, non-reversed list; override to change it.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * The default is a 0.5 dp light divider between rows; an override that returns null leaves the
     * rows without a divider.
     */
    protected RecyclerView.ItemDecoration getItenDecoration() {
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(SizeUtils.dp2px(0.5f))
                .color(Color.parseColor("#F1EFF1"))
                .build();
    }

    public void addData(List<T> items) {
        adapter.addData(items);
    }

    public void addData(int index, List<T> items) {
        adapter.addData(index, items);
    }


    public void additem(T t) {
        adapter.addData(t);
    }

    public void removeItem(int postion) {
        adapter.remove(postion);
    }

    public void replaceData(List<T> data) {
        adapter.replaceData(data);
    }

    public void setOnItemClick(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public List<T> getData() {
        return adapter.getData();
    }

    /**
     * Empties the adapter's own list in place rather than replacing it, then redraws every row; a
     * null list is left alone.
     */
    public void clearData() {
        List<T> data = getData();
        if (null != data) {
            data.clear();
            adapter.notifyDataSetChanged();
        }

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 开启加载更多
     */
    public void setLoadMoreEnable(boolean enable) {
        adapter.setEnableLoadMore(enable);
    }

    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    public void loadMoreFail() {
        adapter.loadMoreFail();
    }

    /**
     * A call with no argument passes false; only the first argument is used.
     */
    public void loadMoreEnd(boolean... gone) {
        adapter.loadMoreEnd(gone.length > 0 ? gone[0] : false);
    }


    public void setEmptyView(View view) {
        adapter.setEmptyView(view);
    }


    /**
     * The constructors don't register this object as a scroll listener, so these callbacks run
     * only once it is added with addOnScrollListener.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Log.i("recyclerView", "onScrollStateChanged");
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Log.i("recyclerView", "onScrolled");

    }
}
