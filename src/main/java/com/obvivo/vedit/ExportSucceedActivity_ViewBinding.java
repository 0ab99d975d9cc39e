/*
 * Connects ExportSucceedActivity's fields to views found by id under a root view. It sends clicks
 * on four views to the activity's onViewClicked, which tells them apart by id. The required
 * lookups throw if an id is missing from the layout, so these ids must match
 * activity_succeed_export. unbind reverses all of this: it clears the fields, removes the four
 * click listeners and drops the stored views, and it can run only once.
 */
package com.obvivo.vedit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.x1.vrd.R;

public class ExportSucceedActivity_ViewBinding implements Unbinder {
    private ExportSucceedActivity target;

    /**
     * The clickable views are stored here, not just in the activity, because the activity has no
     * field for btn_shares or btn_edits. unbind needs all four of them to remove their listeners.
     */
    private View ivVideoView;
    private View btnVideoListView;
    private View btnSharesView;
    private View btnEditsView;

    /**
     * Uses the window's decor view as the root, so setContentView must already have run, as it
     * does in onCreate before ButterKnife.bind.
     */
    public ExportSucceedActivity_ViewBinding(ExportSucceedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExportSucceedActivity_ViewBinding(final ExportSucceedActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // One lookup serves both the field and the click listener. The description names both, so
        // a missing view reports which binding failed.
        View iv_video = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(iv_video, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        ivVideoView = iv_video;
        // Each listener passes the clicked view to the activity's single handler rather than
        // calling a per-view method.
        iv_video.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvVideoInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_video_info_1, "field 'tvVideoInfo1'", TextView.class);
        target.tvVideoInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_video_info_2, "field 'tvVideoInfo2'", TextView.class);
        target.iconShare = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'iconShare'", ImageView.class);

        View btn_video_list = Utils.findRequiredView(source, R.id.btn_video_list, "field 'btnVideoList' and method 'onViewClicked'");
        target.btnVideoList = Utils.castView(btn_video_list, R.id.btn_video_list, "field 'btnVideoList'", RelativeLayout.class);
        btnVideoListView = btn_video_list;
        btn_video_list.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iconEdit = Utils.findRequiredViewAsType(source, R.id.icon_edit, "field 'iconEdit'", ImageView.class);
        // btn_edit is bound only as a field, while clicks for editing are taken from btn_edits
        // below, a separate id.
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", RelativeLayout.class);

        // This view is bound for clicks only and is kept solely in btnSharesView.
        View btn_shares = Utils.findRequiredView(source, R.id.btn_shares, "method 'onViewClicked'");
        btnSharesView = btn_shares;
        btn_shares.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View btn_edits = Utils.findRequiredView(source, R.id.btn_edits, "method 'onViewClicked'");
        btnEditsView = btn_edits;
        btn_edits.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ExportSucceedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivVideo = null;
        target.tvVideoInfo1 = null;
        target.tvVideoInfo2 = null;
        target.iconShare = null;
        target.btnVideoList = null;
        target.iconEdit = null;
        target.btnEdit = null;

        // Removing each listener drops the anonymous listener's hold on the activity through its
        // captured target.
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
        btnVideoListView.setOnClickListener(null);
        btnVideoListView = null;
        btnSharesView.setOnClickListener(null);
        btnSharesView = null;
        btnEditsView.setOnClickListener(null);
        btnEditsView = null;
    }
}
