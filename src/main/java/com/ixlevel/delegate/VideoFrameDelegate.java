/*
 * Shows a horizontal, non-reversed strip of Bitmap frames in a RecyclerView. The width and height
 * passed to the constructor are stored and applied to every item view when it is bound. All frames
 * therefore occupy the same fixed box whatever the bitmap's size. No item decoration is installed.
 */
package com.ixlevel.delegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valsavia.xmb_ae.base.BaseRecyclerViewManager;
import com.yfzy.sjspjj.R;

import java.util.ArrayList;

public class VideoFrameDelegate extends BaseRecyclerViewManager {
    private int itemWidth;
    private int itemHeight;

    public VideoFrameDelegate(Activity activity, int itemWidth, int itemHeight) {
        super(activity);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_video_pic, new ArrayList<Bitmap>()) {
            @Override
            protected void convert(BaseViewHolder helper, Bitmap item) {
                // The item view's existing layout params are edited in place and then reassigned.
                // This applies the fixed size on every bind, including to recycled views.
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                helper.itemView.setLayoutParams(layoutParams);
                helper.setImageBitmap(R.id.iv_video_pic, item);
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
