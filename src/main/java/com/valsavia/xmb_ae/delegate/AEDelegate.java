/*
 * Configures a two-column staggered list of AEBean templates for the refreshable list manager it
 * extends, supplying the adapter, the layout manager and the item spacing. The adapter binds each
 * template's cover, texts, author avatar and VIP badge to an item_ae_detail row, and tapping a row
 * opens AEDetailActivity with that item. DefItemDecoration sets the gaps between and above the
 * cells.
 */
package com.valsavia.xmb_ae.delegate;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.base.BaseRefreshRecyclerViewManager;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.picasso.PicassoCircularTransform;
import com.valsavia.xmb_ae.picasso.PicassoRoundTransform;
import com.valsavia.xmb_ae.view.AEDetailActivity;
import com.evtatro.sdk.payment.vo.OrderBeanV2;

import java.util.ArrayList;

public class AEDelegate extends BaseRefreshRecyclerViewManager {

    public AEDelegate(View view) {
        super(view);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // Starts with an empty list, so rows appear only once data is given to the adapter.
        return new BaseQuickAdapter<AEBean, BaseViewHolder>(R.layout.item_ae_detail, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, AEBean item) {
                ImageView imageview = helper.getView(R.id.iv_cover);
                // The cover loads asynchronously, with a placeholder while loading and an error
                // image on failure, and its corners are rounded with a 20 dp radius converted to
                // pixels.
                Picasso.get().load(item.getTemplate_cover()).error(R.drawable.error_cover).placeholder(R.drawable.place_holder_cover).transform(new PicassoRoundTransform(SizeUtils.dp2px(20))).into(imageview);
                // Missing text fields are set to empty strings, so a recycled row never keeps the
                // previous item's text.
                helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getTemplate_name()) ? "" : item.getTemplate_name());
                helper.setText(R.id.tv_desc, TextUtils.isEmpty(item.getTemplate_des()) ? "" : item.getTemplate_des());
                helper.setText(R.id.tv_make_count, TextUtils.isEmpty(item.getMake_count()) ? "" : item.getMake_count());
                Picasso.get().load(item.getTemplate_author_avatar()).error(R.drawable.error_avator_round).placeholder(R.drawable.place_holder_avator_round).transform(new PicassoCircularTransform()).into((ImageView)helper.getView(R.id.iv_avator));
                helper.setText(R.id.tv_avator, TextUtils.isEmpty(item.getTemplate_author_name()) ? "" : item.getTemplate_author_name());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the context inherited from the base manager and passes the bound
                        // item.
                        AEDetailActivity.start(context,item);
                    }
                });
                // The badge needs both the template's VIP flag and OrderBeanV2.hasPayNoViP() to be
                // true; otherwise it is GONE, which also clears it on recycled rows.
                boolean vip = item.isVipTemplate()&&OrderBeanV2.hasPayNoViP();
                helper.getView(R.id.iv_vip).setVisibility(vip?View.VISIBLE:View.GONE);
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        return new DefItemDecoration(2.5f);
    }

    public static class DefItemDecoration extends RecyclerView.ItemDecoration {

        private final int mSpace;

        /**
         * Converts the dp spacing to pixels once, so every offset is a whole pixel count.
         */
        DefItemDecoration(float dp) {
            mSpace = SizeUtils.dp2px(dp);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adapter positions 0 and 1 get no top offset, and every later item gets 2 * mSpace
            // above it. Even positions get mSpace on the right and odd ones mSpace on the left, so
            // two neighbouring cells add up to 2 * mSpace: with 2.5 dp that is 5 dp between
            // columns and 5 dp between rows. A view with no adapter position (-1) gets the left
            // offset, since -1 % 2 is -1 in Java.
            int childPos = parent.getChildAdapterPosition(view);
            if (childPos > 1) {
                outRect.top = 2 * mSpace;
            }
            if (childPos % 2 == 0) {
                outRect.right = mSpace;
            } else {
                outRect.left = mSpace;
            }
        }
    }
}
