/*
 * Connects HomeFragment's fields and click handlers to the views of its inflated layout;
 * ButterKnife.bind(this, view) in HomeFragment constructs it and returns it as the fragment's
 * Unbinder. The constructor finds each view by id, checks its type, writes it into the fragment's
 * package-private field, and for nineteen of them installs a listener: five top entries call
 * onTopItemClicked and fourteen editing tiles call onViewClicked. Each clickable view is also kept
 * in a private field here, so unbind can still detach listeners after the fragment's fields are
 * cleared. unbind nulls the target and every bound field, and succeeds only once.
 */
package com.obvivo.vedit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x1.vrd.R;
import com.obvivo.view.XMBSelectorLinearLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; non-null from construction until unbind, and its being null is how a
   * second unbind is detected.
   */
  private HomeFragment target;

  /**
   * Private copies of the clickable views, one per listener installed below, kept only so unbind
   * can remove those listeners.
   */
  private View viewBtnMyVideo;

  private View viewBtnVipIntro;

  private View viewBtnGuider;

  private View viewBtnLocalVideo;

  private View viewBtnFeedback;

  private View viewBtnBlurWatermark;

  private View viewBtnCutWatermark;

  private View viewBtnCutDuration;

  private View viewBtnAddBgm;

  private View viewBtnCompress;

  private View viewBtnExtractBgm;

  private View viewBtnMerge;

  private View viewBtnScale;

  private View viewBtnAddWatermark;

  private View viewBtnSpeed;

  private View viewBtnHFlip;

  private View viewBtnVFlip;

  private View viewBtnRotate;

  private View viewBtnReverse;

  /**
   * Runs inside onCreateView; any missing id or wrong view type throws here, so the layout must
   * contain every id listed below. source is the inflated root that all lookups search.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType combines the lookup and the cast; the quoted description is used only
    // in the error message when the view is absent or of another type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // One local reused for each clickable view, since each needs a lookup, a cast and a listener.
    View view;
    // Two steps for clickable views: findRequiredView returns a plain View that can be stored for
    // unbind and given a listener, and castView then checks it is an XMBSelectorLinearLayout for
    // the field.
    view = Utils.findRequiredView(source, R.id.btn_my_video, "field 'btnMyVideo' and method 'onTopItemClicked'");
    target.btnMyVideo = Utils.castView(view, R.id.btn_my_video, "field 'btnMyVideo'", XMBSelectorLinearLayout.class);
    viewBtnMyVideo = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread, so a second click on any bound view before that post runs is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged, so onTopItemClicked can switch on its id.
        target.onTopItemClicked(clicked);
      }
    });
    // The VIP entry; its visibility, and whether its click opens payment or tab 2, depend on the
    // config's pay switch.
    view = Utils.findRequiredView(source, R.id.btn_vip_intro, "field 'btnVipIntro' and method 'onTopItemClicked'");
    target.btnVipIntro = Utils.castView(view, R.id.btn_vip_intro, "field 'btnVipIntro'", XMBSelectorLinearLayout.class);
    viewBtnVipIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopItemClicked(clicked);
      }
    });
    // The guide entry; refresh hides it when StringUtils.isNullStr accepts the configured guide
    // URL.
    view = Utils.findRequiredView(source, R.id.btn_guider, "field 'btnGuider' and method 'onTopItemClicked'");
    target.btnGuider = Utils.castView(view, R.id.btn_guider, "field 'btnGuider'", XMBSelectorLinearLayout.class);
    viewBtnGuider = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopItemClicked(clicked);
      }
    });
    // The btn_local_video view goes into the fragment's btnDouYin field, while the private copy
    // here keeps the id's name.
    view = Utils.findRequiredView(source, R.id.btn_local_video, "field 'btnDouYin' and method 'onTopItemClicked'");
    target.btnDouYin = Utils.castView(view, R.id.btn_local_video, "field 'btnDouYin'", XMBSelectorLinearLayout.class);
    viewBtnLocalVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopItemClicked(clicked);
      }
    });
    // Last of the five top entries; feedback is shown exactly when the VIP entry is hidden.
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onTopItemClicked'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", XMBSelectorLinearLayout.class);
    viewBtnFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTopItemClicked(clicked);
      }
    });
    // The fourteen editing tiles start here; all share onViewClicked, which ignores the id and
    // reads the tile's first TextView child, so each listener differs only in the view it sits on.
    view = Utils.findRequiredView(source, R.id.btn_blurWatermark, "field 'btnBlurWatermark' and method 'onViewClicked'");
    target.btnBlurWatermark = Utils.castView(view, R.id.btn_blurWatermark, "field 'btnBlurWatermark'", LinearLayout.class);
    viewBtnBlurWatermark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cutWatermark, "field 'btnCutWatermark' and method 'onViewClicked'");
    target.btnCutWatermark = Utils.castView(view, R.id.btn_cutWatermark, "field 'btnCutWatermark'", LinearLayout.class);
    viewBtnCutWatermark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cutDuration, "field 'btnCutDuration' and method 'onViewClicked'");
    target.btnCutDuration = Utils.castView(view, R.id.btn_cutDuration, "field 'btnCutDuration'", LinearLayout.class);
    viewBtnCutDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Field and id spell BGM in capitals while the private copy uses Bgm; only the id and the
    // fragment's field name have to agree.
    view = Utils.findRequiredView(source, R.id.btn_addBGM, "field 'btnAddBGM' and method 'onViewClicked'");
    target.btnAddBGM = Utils.castView(view, R.id.btn_addBGM, "field 'btnAddBGM'", LinearLayout.class);
    viewBtnAddBgm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_compress, "field 'btnCompress' and method 'onViewClicked'");
    target.btnCompress = Utils.castView(view, R.id.btn_compress, "field 'btnCompress'", LinearLayout.class);
    viewBtnCompress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_extractBGM, "field 'btnExtractBGM' and method 'onViewClicked'");
    target.btnExtractBGM = Utils.castView(view, R.id.btn_extractBGM, "field 'btnExtractBGM'", LinearLayout.class);
    viewBtnExtractBgm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_merge, "field 'btnMerge' and method 'onViewClicked'");
    target.btnMerge = Utils.castView(view, R.id.btn_merge, "field 'btnMerge'", LinearLayout.class);
    viewBtnMerge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scale, "field 'btnScale' and method 'onViewClicked'");
    target.btnScale = Utils.castView(view, R.id.btn_scale, "field 'btnScale'", LinearLayout.class);
    viewBtnScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addWatermark, "field 'btnAddWatermark' and method 'onViewClicked'");
    target.btnAddWatermark = Utils.castView(view, R.id.btn_addWatermark, "field 'btnAddWatermark'", LinearLayout.class);
    viewBtnAddWatermark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speed, "field 'btnSpeed' and method 'onViewClicked'");
    target.btnSpeed = Utils.castView(view, R.id.btn_speed, "field 'btnSpeed'", LinearLayout.class);
    viewBtnSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The flip, rotate and reverse tiles are bound the same way and typed LinearLayout, like the
    // other ten tiles.
    view = Utils.findRequiredView(source, R.id.btn_hFlip, "field 'btnHFlip' and method 'onViewClicked'");
    target.btnHFlip = Utils.castView(view, R.id.btn_hFlip, "field 'btnHFlip'", LinearLayout.class);
    viewBtnHFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vFlip, "field 'btnVFlip' and method 'onViewClicked'");
    target.btnVFlip = Utils.castView(view, R.id.btn_vFlip, "field 'btnVFlip'", LinearLayout.class);
    viewBtnVFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'btnRotate' and method 'onViewClicked'");
    target.btnRotate = Utils.castView(view, R.id.btn_rotate, "field 'btnRotate'", LinearLayout.class);
    viewBtnRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last listener installed; the nineteen listeners here must match the private fields and the
    // removals in unbind.
    view = Utils.findRequiredView(source, R.id.btn_reverse, "field 'btnReverse' and method 'onViewClicked'");
    target.btnReverse = Utils.castView(view, R.id.btn_reverse, "field 'btnReverse'", LinearLayout.class);
    viewBtnReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The fourteen badge images get no listener and no private copy, only a type-checked lookup
    // into the fragment.
    target.ivAlbumVipImg1 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_1, "field 'ivAlbumVipImg1'", ImageView.class);
    target.ivAlbumVipImg2 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_2, "field 'ivAlbumVipImg2'", ImageView.class);
    target.ivAlbumVipImg3 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_3, "field 'ivAlbumVipImg3'", ImageView.class);
    target.ivAlbumVipImg4 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_4, "field 'ivAlbumVipImg4'", ImageView.class);
    target.ivAlbumVipImg5 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_5, "field 'ivAlbumVipImg5'", ImageView.class);
    target.ivAlbumVipImg6 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_6, "field 'ivAlbumVipImg6'", ImageView.class);
    target.ivAlbumVipImg7 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_7, "field 'ivAlbumVipImg7'", ImageView.class);
    target.ivAlbumVipImg8 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_8, "field 'ivAlbumVipImg8'", ImageView.class);
    target.ivAlbumVipImg9 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_9, "field 'ivAlbumVipImg9'", ImageView.class);
    target.ivAlbumVipImg10 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_10, "field 'ivAlbumVipImg10'", ImageView.class);
    target.ivAlbumVipImg11 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_11, "field 'ivAlbumVipImg11'", ImageView.class);
    // Badges 12 and 13, like 3 and 6, are bound but never toggled by refresh.
    target.ivAlbumVipImg12 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_12, "field 'ivAlbumVipImg12'", ImageView.class);
    target.ivAlbumVipImg13 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_13, "field 'ivAlbumVipImg13'", ImageView.class);
    target.ivAlbumVipImg14 = Utils.findRequiredViewAsType(source, R.id.iv_album_vip_img_14, "field 'ivAlbumVipImg14'", ImageView.class);
  }

  /**
   * Called from HomeFragment.onDestroyView; the fragment stops holding its destroyed views, and
   * those views stop holding listeners that point back at the fragment.
   */
  @Override
  public void unbind() {
    // Read into a local before the field is nulled, so the clearing below still has the fragment
    // to write to.
    HomeFragment target = this.target;
    // A second unbind throws here, before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing, so if a later step throws, another unbind still reports bindings as
    // cleared rather than retrying.
    this.target = null;

    // From here the fragment's fields are null; refresh then throws inside its try and only logs.
    target.banner = null;
    target.btnMyVideo = null;
    target.btnVipIntro = null;
    target.btnGuider = null;
    target.btnDouYin = null;
    target.btnFeedback = null;
    target.btnBlurWatermark = null;
    target.btnCutWatermark = null;
    target.btnCutDuration = null;
    target.btnAddBGM = null;
    target.btnCompress = null;
    target.btnExtractBGM = null;
    target.btnMerge = null;
    target.btnScale = null;
    target.btnAddWatermark = null;
    target.btnSpeed = null;
    target.btnHFlip = null;
    target.btnVFlip = null;
    target.btnRotate = null;
    target.btnReverse = null;
    // Every badge is cleared, including the four refresh never changes.
    target.ivAlbumVipImg1 = null;
    target.ivAlbumVipImg2 = null;
    target.ivAlbumVipImg3 = null;
    target.ivAlbumVipImg4 = null;
    target.ivAlbumVipImg5 = null;
    target.ivAlbumVipImg6 = null;
    target.ivAlbumVipImg7 = null;
    target.ivAlbumVipImg8 = null;
    target.ivAlbumVipImg9 = null;
    target.ivAlbumVipImg10 = null;
    target.ivAlbumVipImg11 = null;
    target.ivAlbumVipImg12 = null;
    target.ivAlbumVipImg13 = null;
    target.ivAlbumVipImg14 = null;

    // Listeners are removed through the private copies because the fragment's fields were just
    // nulled; each anonymous listener holds the fragment, so removing it means the views no longer
    // reference it.
    viewBtnMyVideo.setOnClickListener(null);
    viewBtnMyVideo = null;
    viewBtnVipIntro.setOnClickListener(null);
    viewBtnVipIntro = null;
    viewBtnGuider.setOnClickListener(null);
    viewBtnGuider = null;
    viewBtnLocalVideo.setOnClickListener(null);
    viewBtnLocalVideo = null;
    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;
    viewBtnBlurWatermark.setOnClickListener(null);
    viewBtnBlurWatermark = null;
    viewBtnCutWatermark.setOnClickListener(null);
    viewBtnCutWatermark = null;
    viewBtnCutDuration.setOnClickListener(null);
    viewBtnCutDuration = null;
    viewBtnAddBgm.setOnClickListener(null);
    viewBtnAddBgm = null;
    viewBtnCompress.setOnClickListener(null);
    viewBtnCompress = null;
    viewBtnExtractBgm.setOnClickListener(null);
    viewBtnExtractBgm = null;
    viewBtnMerge.setOnClickListener(null);
    viewBtnMerge = null;
    viewBtnScale.setOnClickListener(null);
    viewBtnScale = null;
    viewBtnAddWatermark.setOnClickListener(null);
    viewBtnAddWatermark = null;
    viewBtnSpeed.setOnClickListener(null);
    viewBtnSpeed = null;
    viewBtnHFlip.setOnClickListener(null);
    viewBtnHFlip = null;
    viewBtnVFlip.setOnClickListener(null);
    viewBtnVFlip = null;
    viewBtnRotate.setOnClickListener(null);
    viewBtnRotate = null;
    // Last removal; a clickable view added above needs both a private field and a matching pair of
    // lines in this list.
    viewBtnReverse.setOnClickListener(null);
    viewBtnReverse = null;
  }
}
