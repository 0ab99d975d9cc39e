/*
 * Connects VideoEditActivityNew to its layout. The constructor looks up each required view in the
 * source tree, casts it to the field's type and stores it on the activity. It wraps six click
 * targets in debouncing listeners that all call onViewClicked with the tapped view. The
 * one-argument constructor uses the window's decor view as the source. unbind undoes all of this
 * once: it clears the activity's fields and detaches the listeners, and a second call throws.
 */
package com.ixlevel.doupai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlevel.doupai.R;
import com.ixlevel.view.FrameSelectorView;
import com.ixlevel.view.ObservableHorizontalScrollView;
import com.ixlevel.view.TitleLayout;
import com.lansosdk.videoeditor.LSOConcatCompositionView;
import com.obvivo.view.DragView;
import com.obvivo.view.StateButton;

/**
 * Binds VideoEditActivityNew's views by id and routes its six clickable ids to onViewClicked.
 */
public class VideoEditActivityNew_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeated unbind is detected.
   */
  private VideoEditActivityNew target;
  /**
   * These six views are kept so unbind can detach their listeners. Only btn_play is also stored on
   * the activity; the other five have no activity field.
   */
  private View btnPlayView;
  private View btnPickImgView;
  private View tvSetStartView;
  private View tvSetEndView;
  private View btnPickAudioView;
  private View ivCloseHintView;

  @UiThread
  public VideoEditActivityNew_ViewBinding(VideoEditActivityNew target) {
    // Lookup against the decor view finds the layout's ids only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditActivityNew_ViewBinding(final VideoEditActivityNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", LSOConcatCompositionView.class);
    // btn_play is both a field and a click target, so it is found once as a plain View, then cast,
    // and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onViewClicked'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", StateButton.class);
    btnPlayView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread runs its
    // re-enable post, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six targets share onViewClicked, which has to tell them apart by v's id.
        target.onViewClicked(v);
      }
    });
    // Field names and ids do not always match: mRecyclerViewPic is bound to recyclerView and
    // mRecyclerViewTime to recyclerViewTime. The mapping is defined here, not by the names.
    target.mRecyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewPic'", RecyclerView.class);
    target.mViewCenter = Utils.findRequiredViewAsType(source, R.id.view_center, "field 'mViewCenter'", View.class);
    target.mFlRc = Utils.findRequiredViewAsType(source, R.id.fl_rc, "field 'mFlRc'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableHorizontalScrollView.class);
    target.mFlFunction = Utils.findRequiredViewAsType(source, R.id.fl_function, "field 'mFlFunction'", FrameLayout.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvPickImg = Utils.findRequiredViewAsType(source, R.id.tv_pick_img, "field 'mTvPickImg'", TextView.class);
    target.mTvPickAudio = Utils.findRequiredViewAsType(source, R.id.tv_pick_audio, "field 'mTvPickAudio'", TextView.class);
    target.mFrameSelector = Utils.findRequiredViewAsType(source, R.id.frame_selector, "field 'mFrameSelector'", FrameSelectorView.class);
    target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerViewTime, "field 'mRecyclerViewTime'", RecyclerView.class);
    target.mDragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'mDragView'", DragView.class);
    target.mLlVCut = Utils.findRequiredViewAsType(source, R.id.ll_v_cut, "field 'mLlVCut'", LinearLayout.class);
    target.mLlVCompress = Utils.findRequiredViewAsType(source, R.id.ll_v_compress, "field 'mLlVCompress'", LinearLayout.class);
    // mLlVAddAduio mirrors the id ll_v_add_aduio letter for letter, so the activity's field must
    // keep this spelling.
    target.mLlVAddAduio = Utils.findRequiredViewAsType(source, R.id.ll_v_add_aduio, "field 'mLlVAddAduio'", LinearLayout.class);
    target.mLlVFbl = Utils.findRequiredViewAsType(source, R.id.ll_v_fbl, "field 'mLlVFbl'", LinearLayout.class);
    target.mLlVAddLogo = Utils.findRequiredViewAsType(source, R.id.ll_v_add_logo, "field 'mLlVAddLogo'", LinearLayout.class);
    target.mLlVChangeSpeed = Utils.findRequiredViewAsType(source, R.id.ll_v_change_speed, "field 'mLlVChangeSpeed'", LinearLayout.class);
    target.mLlVRotate = Utils.findRequiredViewAsType(source, R.id.ll_v_rotate, "field 'mLlVRotate'", LinearLayout.class);
    target.mRgSpeed = Utils.findRequiredViewAsType(source, R.id.rg_speed, "field 'mRgSpeed'", RadioGroup.class);
    target.mRgRotate = Utils.findRequiredViewAsType(source, R.id.rg_rotate, "field 'mRgRotate'", RadioGroup.class);
    target.mRgCompress = Utils.findRequiredViewAsType(source, R.id.rg_compress, "field 'mRgCompress'", RadioGroup.class);
    target.mTvTimeCur = Utils.findRequiredViewAsType(source, R.id.tv_time_cur, "field 'mTvTimeCur'", TextView.class);
    target.mTvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'mTvTimeEnd'", TextView.class);
    target.mEtScaleWidth = Utils.findRequiredViewAsType(source, R.id.et_scale_width, "field 'mEtScaleWidth'", EditText.class);
    target.mEtScaleHeight = Utils.findRequiredViewAsType(source, R.id.et_scale_height, "field 'mEtScaleHeight'", EditText.class);
    target.mTvScale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'mTvScale'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'mTitleLayout'", TitleLayout.class);
    // This view is found only for its click and has no activity field; the local variable view is
    // reused for each such target.
    view = Utils.findRequiredView(source, R.id.btn_pick_img, "method 'onViewClicked'");
    btnPickImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_start, "method 'onViewClicked'");
    tvSetStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_end, "method 'onViewClicked'");
    tvSetEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pick_audio, "method 'onViewClicked'");
    btnPickAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last click target; its listener, like the others, is detached in unbind.
    view = Utils.findRequiredView(source, R.id.iv_close_hint, "method 'onViewClicked'");
    ivCloseHintView = view;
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
    VideoEditActivityNew target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding counts as spent even if a later step
    // fails.
    this.target = null;

    // Clearing the activity's view fields releases the views while the activity object lives on;
    // any later use of these fields in the activity meets null.
    target.mPreview = null;
    target.btnPlay = null;
    target.mRecyclerViewPic = null;
    target.mViewCenter = null;
    target.mFlRc = null;
    target.mScrollView = null;
    target.mFlFunction = null;
    target.mTvTip = null;
    target.mTvPickImg = null;
    target.mTvPickAudio = null;
    target.mFrameSelector = null;
    target.mRecyclerViewTime = null;
    target.mDragView = null;
    target.mLlVCut = null;
    target.mLlVCompress = null;
    target.mLlVAddAduio = null;
    target.mLlVFbl = null;
    target.mLlVAddLogo = null;
    target.mLlVChangeSpeed = null;
    target.mLlVRotate = null;
    target.mRgSpeed = null;
    target.mRgRotate = null;
    target.mRgCompress = null;
    target.mTvTimeCur = null;
    target.mTvTimeEnd = null;
    target.mEtScaleWidth = null;
    target.mEtScaleHeight = null;
    target.mTvScale = null;
    target.mTitleLayout = null;

    // Each listener holds the activity through the captured target, so detaching it removes that
    // reference from the view tree before the view field itself is cleared.
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnPickImgView.setOnClickListener(null);
    btnPickImgView = null;
    tvSetStartView.setOnClickListener(null);
    tvSetStartView = null;
    tvSetEndView.setOnClickListener(null);
    tvSetEndView = null;
    btnPickAudioView.setOnClickListener(null);
    btnPickAudioView = null;
    ivCloseHintView.setOnClickListener(null);
    ivCloseHintView = null;
  }
}
