/*
 * Configures a RecyclerView of text cards whose layout depends on the app mode read from APPMode.
 * The base manager supplies the adapter, layout manager and item decoration from the three
 * overrides. When the mode is 1 the list is one column with 12dp side insets; otherwise it is two
 * columns. Each card shows its string over one of two background drawables, alternating by
 * position.
 */
package com.ixlevel.delegate;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixlevel.util.APPMode;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.valsavia.xmb_ae.base.BaseRecyclerViewManager;
import com.valsavia.xmb_ae.picasso.PicassoRoundTransform;
import com.yfzy.sjspjj.R;

import java.util.ArrayList;

public class HomeDelegate extends BaseRecyclerViewManager {

    public HomeDelegate(View view) {
        super(view);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // The adapter starts with an empty list, so nothing is shown until data is added to it.
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home, new ArrayList<String>()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // A null or empty item is shown as blank text rather than passing null to setText.
                helper.setText(com.valsavia.xmb_ae.R.id.tv_content, TextUtils.isEmpty(item) ? "" : item);
                // The parity of the layout position picks the background. Position 3 gives 1 and
                // item_bg2; position 4 gives 0 and item_bg3. Both are loaded through Picasso with
                // a rounded transform of 12.
                int i = helper.getLayoutPosition() % 2;
                if (i == 1) {
                    Picasso.get().load(R.drawable.item_bg2).transform(new PicassoRoundTransform(12)).into((ImageView) helper.getView(R.id.iv_bg));
                } else if (i == 0) {
                    Picasso.get().load(R.drawable.item_bg3).transform(new PicassoRoundTransform(12)).into((ImageView) helper.getView(R.id.iv_bg));
                }

            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Mode 1 selects a single column; any other mode gives two, so mode 0 yields a
        // GridLayoutManager with span 2.
        boolean change = false;
        int mode = APPMode.getCurrentMode();
        if (mode != 1) {
            change = false;
        } else {
            change = true;
        }
        return new GridLayoutManager(context, change ? 1 : 2);
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {

        boolean change = false;
        int mode = APPMode.getCurrentMode();
        if (mode != 1) {
            change = false;
        } else {
            change = true;
        }
        if (change) {
            return new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // The first position gets no offsets here, so it keeps whatever the Rect held
                    // on entry. Later items get 12dp on each side and 8dp above and below.
                    if (parent.getChildLayoutPosition(view) > 0) {
                        outRect.left = SizeUtils.dp2px(12);
                        outRect.right = SizeUtils.dp2px(12);
                        outRect.top = SizeUtils.dp2px(8);
                        outRect.bottom = SizeUtils.dp2px(8);
                    }


                }
            };
        } else {
            return new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent.getChildLayoutPosition(view) > 0) {
                        {
                            // Both parity branches set 6dp left and 12dp right, so even and odd
                            // positions get the same insets.
                            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                                outRect.left = SizeUtils.dp2px(6);
                                outRect.right = SizeUtils.dp2px(12);
                            } else {
                                outRect.left = SizeUtils.dp2px(6);
                                outRect.right = SizeUtils.dp2px(12);
                            }
                            outRect.top = SizeUtils.dp2px(8);
                            outRect.bottom = SizeUtils.dp2px(8);
                        }
                    }
                }
            };
        }

    }
}
