/*
 * Lays out a horizontal strip of ScaleView time marks in a RecyclerView supplied by the caller.
 * Each Integer item is rendered as a label for that many seconds. Every mark is given the same
 * width from the constructor, so the marks are evenly spaced.
 */
package com.ixlevel.delegate;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlevel.view.ScaleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valsavia.xmb_ae.base.BaseRecyclerViewManager;
import com.yfzy.sjspjj.R;

import java.util.ArrayList;

public class VideoFrameTimeDelegate extends BaseRecyclerViewManager {
    private int itemWidth;

    public VideoFrameTimeDelegate(Context context, RecyclerView mRecyclerView, int itemWidth) {
        super(context, mRecyclerView);
        this.itemWidth = itemWidth;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_video_pic_time, new ArrayList<Integer>()) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                ScaleView view = helper.getView(R.id.scale_view);
                // Width is forced to itemWidth while height wraps its content. setWidth also
                // passes the same value to the ScaleView itself, in addition to its layout params.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
                view.setWidth(itemWidth);
                // An item of 5 becomes the label "5s"; a null item becomes an empty label.
                view.setValue(item == null ? "" : item + "s");
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        return null;
    }
}
