/*
 * Connects SucExportActivity to its layout. The constructor looks up each required view under a
 * root, stores it in the activity's field and, for five clickable views, installs a debouncing
 * listener that forwards the view to onViewClicked(View). Those five views are also kept here so
 * that unbind() can detach their listeners after nulling the activity's fields. unbind() may run
 * only once.
 */
package com.ixlevel.doupai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlevel.doupai.R;
import com.hjq.bar.TitleBar;

public class SucExportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which then treats null as "already unbound".
   */
  private SucExportActivity target;

  /**
   * Held only so unbind() can remove their click listeners; btnEditView and btnVideoDeleteView
   * have no matching activity fields.
   */
  private View ivVideoView;
  private View btnVideoListView;
  private View btnShareView;
  private View btnEditView;
  private View btnVideoDeleteView;

  @UiThread
  public SucExportActivity_ViewBinding(SucExportActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SucExportActivity_ViewBinding(final SucExportActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is absent or of the wrong type, naming the field in the
    // message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    ivVideoView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVideoInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_video_info_1, "field 'tvVideoInfo1'", TextView.class);
    target.tvVideoInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_video_info_2, "field 'tvVideoInfo2'", TextView.class);
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'iconShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_video_list, "field 'btnVideoList' and method 'onViewClicked'");
    target.btnVideoList = Utils.castView(view, R.id.btn_video_list, "field 'btnVideoList'", RelativeLayout.class);
    btnVideoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconEdit = Utils.findRequiredViewAsType(source, R.id.icon_edit, "field 'iconEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", RelativeLayout.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is installed for this view; there is no activity field for it.
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onViewClicked'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_delete, "method 'onViewClicked'");
    btnVideoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SucExportActivity target = this.target;
    // A second call fails here, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated unbind is caught even if a later step
    // throws.
    this.target = null;

    target.titleBar = null;
    target.ivVideo = null;
    target.tvVideoInfo1 = null;
    target.tvVideoInfo2 = null;
    target.iconShare = null;
    target.btnVideoList = null;
    target.iconEdit = null;
    target.btnShare = null;

    // Detaching the listeners stops them from holding a reference to the activity after unbinding.
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    btnVideoListView.setOnClickListener(null);
    btnVideoListView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnVideoDeleteView.setOnClickListener(null);
    btnVideoDeleteView = null;
  }
}
