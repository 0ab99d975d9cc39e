/*
 * Connects the views of the video-editing screen to fields of VideoEditActivity and sends clicks
 * on four of them to its onViewClicked method, using the Butter Knife library's helpers. The
 * two-argument constructor does every lookup and wires every listener at once, against a root view
 * whose hierarchy must already hold each listed id. unbind undoes that work by clearing each field
 * and detaching the four listeners. It may run only once per instance; a second call throws.
 */
package com.obvivo.vedit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.jaygoo.widget.RangeSeekBar;
import com.lansosdk.videoplayer.TextureRenderView;
import com.x1.vrd.R;
import com.obvivo.view.DragView;
import com.obvivo.view.StateButton;

public class VideoEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private VideoEditActivity target;

  /**
   * The clickable views are held here, apart from the activity's typed fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View ivPlayView;

  private View btnPickAudioView;

  private View btnPickImgView;

  private View btnCompleteView;

  /**
   * Searches the whole window by using the decor view as root. setContentView must therefore have
   * run before this is built, or the required lookups fail.
   */
  public VideoEditActivity_ViewBinding(VideoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners below can call back into it.
   */
  public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text names the field in that message. One missing view stops
    // binding partway, leaving earlier fields set and later ones null.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'textureView'", TextureRenderView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", StateButton.class);
    // Clickable views are looked up untyped first because the same View is needed for both the
    // typed field and the listener. The description names the method too, so a failure reports
    // both bindings.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a re-enable posted to the main thread runs, so a fast double tap reaches onViewClicked once.
    // The clicked view is passed through, so the single handler receives which of the four was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layout_player, "field 'layoutPlayer'", RelativeLayout.class);
    target.tvTimeBegin = Utils.findRequiredViewAsType(source, R.id.tv_time_begin, "field 'tvTimeBegin'", TextView.class);
    target.tvTimeCur = Utils.findRequiredViewAsType(source, R.id.tv_time_cur, "field 'tvTimeCur'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    target.seekbarRange = Utils.findRequiredViewAsType(source, R.id.seekbar_range, "field 'seekbarRange'", RangeSeekBar.class);
    target.seekbarTime = Utils.findRequiredViewAsType(source, R.id.seekbar_time, "field 'seekbarTime'", RangeSeekBar.class);
    target.llCompress = Utils.findRequiredViewAsType(source, R.id.ll_compress, "field 'llCompress'", LinearLayout.class);
    target.rgCompress = Utils.findRequiredViewAsType(source, R.id.rg_compress, "field 'rgCompress'", RadioGroup.class);
    target.llRotate = Utils.findRequiredViewAsType(source, R.id.ll_rotate, "field 'llRotate'", LinearLayout.class);
    target.rgRotate = Utils.findRequiredViewAsType(source, R.id.rg_rotate, "field 'rgRotate'", RadioGroup.class);
    target.rgSpeed = Utils.findRequiredViewAsType(source, R.id.rg_speed, "field 'rgSpeed'", RadioGroup.class);
    target.tvSpeedTip = Utils.findRequiredViewAsType(source, R.id.tv_speed_tip, "field 'tvSpeedTip'", TextView.class);
    target.rbCompressBlur = Utils.findRequiredViewAsType(source, R.id.rb_compress_blur, "field 'rbCompressBlur'", RadioButton.class);
    target.rbCompressNormal = Utils.findRequiredViewAsType(source, R.id.rb_compress_normal, "field 'rbCompressNormal'", RadioButton.class);
    target.rbCompressClear = Utils.findRequiredViewAsType(source, R.id.rb_compress_clear, "field 'rbCompressClear'", RadioButton.class);
    target.rbRotate90 = Utils.findRequiredViewAsType(source, R.id.rb_rotate_90, "field 'rbRotate90'", RadioButton.class);
    target.rbRotate270 = Utils.findRequiredViewAsType(source, R.id.rb_rotate_270, "field 'rbRotate270'", RadioButton.class);
    target.rbSpeed05 = Utils.findRequiredViewAsType(source, R.id.rb_speed_0_5, "field 'rbSpeed05'", RadioButton.class);
    target.rbSpeed075 = Utils.findRequiredViewAsType(source, R.id.rb_speed_0_75, "field 'rbSpeed075'", RadioButton.class);
    target.rbSpeed15 = Utils.findRequiredViewAsType(source, R.id.rb_speed_1_5, "field 'rbSpeed15'", RadioButton.class);
    target.rbSpeed2 = Utils.findRequiredViewAsType(source, R.id.rb_speed_2, "field 'rbSpeed2'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_pick_audio, "field 'btnPickAudio' and method 'onViewClicked'");
    target.btnPickAudio = Utils.castView(view, R.id.btn_pick_audio, "field 'btnPickAudio'", StateButton.class);
    btnPickAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPickAudio = Utils.findRequiredViewAsType(source, R.id.tv_pick_audio, "field 'tvPickAudio'", TextView.class);
    target.vgPickAudio = Utils.findRequiredViewAsType(source, R.id.vg_pick_audio, "field 'vgPickAudio'", LinearLayout.class);
    target.tvScale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'tvScale'", TextView.class);
    target.vgScale = Utils.findRequiredViewAsType(source, R.id.vg_scale, "field 'vgScale'", LinearLayout.class);
    target.etScaleWidth = Utils.findRequiredViewAsType(source, R.id.et_scale_width, "field 'etScaleWidth'", EditText.class);
    target.etScaleHeight = Utils.findRequiredViewAsType(source, R.id.et_scale_height, "field 'etScaleHeight'", EditText.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", DragView.class);
    view = Utils.findRequiredView(source, R.id.btn_pick_img, "field 'btnPickImg' and method 'onViewClicked'");
    target.btnPickImg = Utils.castView(view, R.id.btn_pick_img, "field 'btnPickImg'", StateButton.class);
    btnPickImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPickImg = Utils.findRequiredViewAsType(source, R.id.tv_pick_img, "field 'tvPickImg'", TextView.class);
    target.vgPickImg = Utils.findRequiredViewAsType(source, R.id.vg_pick_img, "field 'vgPickImg'", LinearLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.vgTip = Utils.findRequiredViewAsType(source, R.id.vg_tip, "field 'vgTip'", RelativeLayout.class);
    // btnComplete is cast to Button rather than StateButton, so the layout's widget under this id
    // must be a Button or a subclass of it, or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still has
    // a reference while any later call sees null and throws.
    VideoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree. Any activity code that
    // runs after unbind must therefore cope with these fields being null.
    target.titleBar = null;
    target.textureView = null;
    target.btnPlay = null;
    target.ivPlay = null;
    target.layoutPlayer = null;
    target.tvTimeBegin = null;
    target.tvTimeCur = null;
    target.tvTimeEnd = null;
    target.layoutEdit = null;
    target.seekbarRange = null;
    target.seekbarTime = null;
    target.llCompress = null;
    target.rgCompress = null;
    target.llRotate = null;
    target.rgRotate = null;
    target.rgSpeed = null;
    target.tvSpeedTip = null;
    target.rbCompressBlur = null;
    target.rbCompressNormal = null;
    target.rbCompressClear = null;
    target.rbRotate90 = null;
    target.rbRotate270 = null;
    target.rbSpeed05 = null;
    target.rbSpeed075 = null;
    target.rbSpeed15 = null;
    target.rbSpeed2 = null;
    target.btnPickAudio = null;
    target.tvPickAudio = null;
    target.vgPickAudio = null;
    target.tvScale = null;
    target.vgScale = null;
    target.etScaleWidth = null;
    target.etScaleHeight = null;
    target.dragView = null;
    target.btnPickImg = null;
    target.tvPickImg = null;
    target.vgPickImg = null;
    target.tvTip = null;
    target.vgTip = null;
    target.btnComplete = null;

    // The anonymous listeners capture target, so they are detached from the held views to keep the
    // views from keeping the activity reachable.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    btnPickAudioView.setOnClickListener(null);
    btnPickAudioView = null;
    btnPickImgView.setOnClickListener(null);
    btnPickImgView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
