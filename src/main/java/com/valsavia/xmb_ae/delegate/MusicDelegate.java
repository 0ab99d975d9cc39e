/*
 * Sets up the refreshable list of local audio entries, where each VoiceEntity is either a section
 * title row or a track row, with 1 dp grey dividers between rows. The adapter maps item type 0 to
 * the item_title layout and type 1 to item_music, and convert fills each row according to the
 * holder's view type. DataSourceHelper.handleVoiceData builds entities with exactly these two
 * types.
 */
package com.valsavia.xmb_ae.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.base.BaseRefreshRecyclerViewManager;
import com.valsavia.xmb_ae.bean.VoiceEntity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class MusicDelegate extends BaseRefreshRecyclerViewManager {

    public MusicDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // Takes only the entity list; each entity's item type chooses its layout.
        return new MultiItemAdapter(new ArrayList<>());
    }

    @Override
    protected RecyclerView.ItemDecoration getItenDecoration() {
        return new HorizontalDividerItemDecoration.Builder(context).size(SizeUtils.dp2px(1)).color(Color.parseColor("#4F4F4F")).build();
    }

    /**
     * These values must equal the item types the entities report: handleVoiceData creates titles
     * with 0 and tracks with 1.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private class MultiItemAdapter extends BaseMultiItemQuickAdapter<VoiceEntity, BaseViewHolder> {
        public MultiItemAdapter(ArrayList<VoiceEntity> data) {
            super(data);
            addItemType(TYPE_TITLE, R.layout.item_title);
            addItemType(TYPE_CONTENT, R.layout.item_music);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, VoiceEntity item) {
            switch (baseViewHolder.getItemViewType()) {
                case TYPE_TITLE:
                    TextView titleView = baseViewHolder.getView(R.id.tv_title);
                    // An empty title hides the view instead of leaving a blank title row; a
                    // recycled row shows it again for a title.
                    if (TextUtils.isEmpty(item.getTitle())) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(item.getTitle());
                    }
                    break;
                // Track rows call getVoiceBean() for every field, so a type 1 entity needs a bean.
                // Each label prefix (length, type, size) is added only when its value is
                // non-empty, so an empty value leaves the field blank instead of showing a bare
                // label.
                case TYPE_CONTENT:
                    baseViewHolder.setText(R.id.tv_name, TextUtils.isEmpty(item.getVoiceBean().getName()) ? "" : item.getVoiceBean().getName());
                    baseViewHolder.setText(R.id.tv_length, TextUtils.isEmpty(item.getVoiceBean().getDuration_simple()) ? "" : "长度:" + item.getVoiceBean().getDuration_simple());
                    baseViewHolder.setText(R.id.tv_type, TextUtils.isEmpty(item.getVoiceBean().getFormat()) ? "" : "类型:" + item.getVoiceBean().getFormat());
                    baseViewHolder.setText(R.id.tv_size, TextUtils.isEmpty(item.getVoiceBean().getSize()) ? "" : "大小:" + item.getVoiceBean().getSize());
                    break;
                default:
                    break;
            }
        }
    }
}
