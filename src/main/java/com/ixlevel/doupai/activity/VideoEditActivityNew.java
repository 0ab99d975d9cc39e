/*
 * Runs a single-video editing screen whose tool panel and export options come from the parameter
 * bean passed in the intent. With no video path, the screen sends the user to a picker and later
 * relaunches itself with the chosen path. With a path, it fits the preview to the video's aspect
 * ratio and loads the clip into the composition view on a background thread. When VideoAddListener
 * reports the layer, it builds a thumbnail strip and a seconds strip on a horizontal scroller.
 * Scroll offset and play time stay in step at mItemWidth pixels per second through the shared
 * mCurrentMoveDistance. Export reads the widgets' state into an export description and passes it
 * to the export screen.
 */
package com.ixlevel.doupai.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.delegate.VideoFrameDelegate;
import com.ixlevel.delegate.VideoFrameTimeDelegate;
import com.ixlevel.doupai.R;
import com.ixlevel.vedit.bean.VideoEditParameterBean;
import com.ixlevel.view.FrameSelectorView;
import com.ixlevel.view.ObservableHorizontalScrollView;
import com.ixlevel.view.TitleLayout;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dmcbig.mediapicker.entity.Media;
import com.lansosdk.box.LSOAsset;
import com.lansosdk.box.LSOConcatVideoLayer;
import com.lansosdk.box.LSOVideoAsset;
import com.lansosdk.videoeditor.LSOConcatCompositionView;
import com.lansosdk.videoeditor.MediaInfo;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.XMBPermissionUtil;
import com.obvivo.file.util.bean.MusicInfo;
import com.obvivo.util.TimeUtil;
import com.obvivo.vedit.AudioSelectActivity;
import com.obvivo.vedit.BaseApplication;
import com.obvivo.vedit.ExportActivity;
import com.obvivo.vedit.bean.ExportVideoInfo;
import com.obvivo.view.DragView;
import com.obvivo.view.StateButton;

import java.util.ArrayList;
import java.util.List;

public class VideoEditActivityNew extends BaseActivity {
    /**
     * Cleared and refilled by each startPreview call with the one asset given to the composition
     * view.
     */
    private final List<LSOAsset> mVideoPathsList = new ArrayList<>();
    @BindView(R.id.preview)
    LSOConcatCompositionView mPreview;
    @BindView(R.id.btn_play)
    StateButton btnPlay;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerViewPic;
    @BindView(R.id.view_center)
    View mViewCenter;
    @BindView(R.id.fl_rc)
    FrameLayout mFlRc;
    @BindView(R.id.scroll_view)
    ObservableHorizontalScrollView mScrollView;
    @BindView(R.id.fl_function)
    FrameLayout mFlFunction;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_pick_img)
    TextView mTvPickImg;
    @BindView(R.id.tv_pick_audio)
    TextView mTvPickAudio;
    @BindView(R.id.frame_selector)
    FrameSelectorView mFrameSelector;
    @BindView(R.id.recyclerViewTime)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.dragView)
    DragView mDragView;

    @BindView(R.id.ll_v_cut)
    LinearLayout mLlVCut;
    @BindView(R.id.ll_v_compress)
    LinearLayout mLlVCompress;
    @BindView(R.id.ll_v_add_aduio)
    LinearLayout mLlVAddAduio;
    @BindView(R.id.ll_v_fbl)
    LinearLayout mLlVFbl;
    @BindView(R.id.ll_v_add_logo)
    LinearLayout mLlVAddLogo;
    @BindView(R.id.ll_v_change_speed)
    LinearLayout mLlVChangeSpeed;
    @BindView(R.id.ll_v_rotate)
    LinearLayout mLlVRotate;

    @BindView(R.id.rg_speed)
    RadioGroup mRgSpeed;
    @BindView(R.id.rg_rotate)
    RadioGroup mRgRotate;
    @BindView(R.id.rg_compress)
    RadioGroup mRgCompress;
    @BindView(R.id.tv_time_cur)
    TextView mTvTimeCur;
    @BindView(R.id.tv_time_end)
    TextView mTvTimeEnd;
    @BindView(R.id.et_scale_width)
    EditText mEtScaleWidth;
    @BindView(R.id.et_scale_height)
    EditText mEtScaleHeight;
    @BindView(R.id.tv_scale)
    TextView mTvScale;
    @BindView(R.id.titleLayout)
    TitleLayout mTitleLayout;

    /**
     * Preview size in pixels. It starts as the screen width and a share of the free height, and is
     * then shrunk to the video's aspect ratio; it also sizes and places the drag box.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Width of one timeline cell, an eighth of the screen; this is also the timeline scale, one
     * second of video per mItemWidth pixels.
     */
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Timeline length in pixels (duration in seconds times mItemWidth); touch scrolls past it are
     * pulled back.
     */
    private int mMaxMoveDistance;
    /**
     * Current timeline offset in pixels. Playback progress and touch scrolling write it; the
     * set-start and set-end buttons read it.
     */
    private int mCurrentMoveDistance;

    private VideoFrameDelegate mVideoFrameDelegate;

    private VideoFrameTimeDelegate mVideoFrameTimeDelegate;

    /**
     * Options read from the intent; its video, audio and logo paths are updated as the user picks
     * files, and export reads them back.
     */
    private VideoEditParameterBean mVideoEditParaBean;

    /**
     * Requests write-storage permission first. Only when it is granted does this call
     * BaseApplication.initLanSo and launch the screen with the bean under the "data" extra, which
     * initView reads back.
     */
    public static void start(Activity act, VideoEditParameterBean editParaBean) {
        XMBPermissionUtil.doRequestPermissions(new XMBPermissionUtil.PermissionCallback() {
            @Override
            public void whenGrant() {
                BaseApplication.initLanSo();
                Intent intent = new Intent(act, VideoEditActivityNew.class);
                intent.putExtra("data", editParaBean);
                BaseUtils.startActivity(intent);
            }
        }, act, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    public VideoEditActivityNew() {
        super(R.layout.activity_video_edit_new);
        isChangeStatusBarColor = true;
    }

    @Override
    protected void initView() {
        // A "data" extra is required, because the bean is dereferenced right away.
        mVideoEditParaBean = (VideoEditParameterBean) getIntent().getSerializableExtra("data");
        if (TextUtils.isEmpty(mVideoEditParaBean.getVideoPath())) {
            // No video yet, so control passes to the picker. The sizing and preview setup below
            // run only on a launch that carries a path.
            GoPickVideo(mVideoEditParaBean);
        } else {
            // Eight cells span the screen. For example, a 1080 px screen gives 135 px cells that
            // are 168 px tall (135 × 1.25 = 168.75, truncated).
            mItemWidth = ScreenUtils.getScreenWidth() / 8;
            mItemHeight = Double.valueOf(mItemWidth * 1.25f).intValue();

            mTitleLayout.setTitle(getString(mVideoEditParaBean.getTitle()));
            mTitleLayout.setRightClick(view -> doExport(mVideoEditParaBean));

            // A tip id of 0 means none was set, so the default VIP hint is shown.
            mTvTip.setText(mVideoEditParaBean.getTip() == 0 ? R.string.vip_hint : mVideoEditParaBean.getTip());
            mScrollView.setOnScrollListener(new OnViewScrollListener());
            initAdv();

            // Order matters: switchView sets the tool panel's visibility, which initVideoView
            // reads to pick the preview height. initRecyclerView creates the delegates that
            // onVideoAddComplete later fills.
            switchView();
            initRecyclerView();
            initVideoView();
        }

    }

    /**
     * Maps the bean's type code to the visible tool panel; unlisted codes leave the layout's
     * default visibility. For compress, speed and rotate it also preselects the radio button that
     * exportVideo reads.
     */
    private void switchView() {
        switch (mVideoEditParaBean.getType()) {
            case 21:
            case 22:
                mFlFunction.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                break;
            case 23:    // 视频裁切
                mFlFunction.setVisibility(View.VISIBLE);
                mLlVCut.setVisibility(View.VISIBLE);
                break;
            case 24:  // 添加音乐
                mFlFunction.setVisibility(View.VISIBLE);
                mLlVAddAduio.setVisibility(View.VISIBLE);
                break;
            case 25: // 视频压缩
                mFlFunction.setVisibility(View.VISIBLE);
                mLlVCompress.setVisibility(View.VISIBLE);
                mRgCompress.check(R.id.rb_compress_normal);
                break;
            case 26:
            case 27:
            case 31:
            case 32:
            case 34:
                mFlFunction.setVisibility(View.GONE);
                break;
            case 28:   // 分辨率转换
                mFlFunction.setVisibility(View.VISIBLE);
                mLlVFbl.setVisibility(View.VISIBLE);
                // Prefills the resolution fields with the source video's size.
                showFBL(mVideoEditParaBean.getVideoPath());
                break;
            case 29:   // 添加水印
                mFlFunction.setVisibility(View.VISIBLE);
                mLlVAddLogo.setVisibility(View.VISIBLE);
                break;
            case 30:  // 变速
                mFlFunction.setVisibility(View.VISIBLE);
                mLlVChangeSpeed.setVisibility(View.VISIBLE);
                mRgSpeed.check(R.id.rb_speed_0_5);
                break;
            case 33: // 旋转
                mFlFunction.setVisibility(View.VISIBLE);
                mLlVRotate.setVisibility(View.VISIBLE);
                mRgRotate.check(R.id.rb_rotate_90);
                break;
        }
    }

    private void initVideoView() {
        mWidth = ScreenUtils.getScreenWidth();
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Free height left after the status bar and a 50 dp bar.
        int videoH = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(50) - statusBarHeight;
        // The preview gets 8 of 12.5 shares of that height when the tool panel shows, and 8 of
        // 11.5 otherwise. For example, 2000 px free gives 1280 px or 1391 px.
        if (mFlFunction.getVisibility() == View.VISIBLE) {
            mHeight = Double.valueOf((videoH * 8) / 12.5).intValue();
        } else {
            mHeight = Double.valueOf((videoH * 8) / 11.5).intValue();
        }

        MediaInfo mediaInfo = new MediaInfo(mVideoEditParaBean.getVideoPath());

        if (mediaInfo.prepare()) {
            int videoWidth = mediaInfo.getWidth();
            int videoHeight = mediaInfo.getHeight();
            // Fits the video inside the box while keeping its aspect ratio. A 1920×1080 video in a
            // 1080×1280 box gives min(0.5625, 1.185) = 0.5625, so the preview becomes 1080×608. If
            // prepare fails, the unfitted box is kept.
            double ratio = Math.min(mWidth * 1.0 / videoWidth, mHeight * 1.0 / videoHeight);
            mWidth = (int) Math.round(videoWidth * ratio);
            mHeight = (int) Math.round(videoHeight * ratio);
        }

        // The clip is added only in this callback, after the composition size has been applied.
        mPreview.setCompositionSizeAsync(mWidth, mHeight, () -> {
            startPreview();
        });
        mPreview.setOnLanSongSDKErrorListener(errortype -> showDialog(VideoEditActivityNew.this, "视频合成预览失败,请查看打印信息."));
        mPreview.setOnLanSongSDKPlayProgressListener((currentTimeUs, progress) -> {
            // Guards against views that are already unbound when progress arrives.
            if (mScrollView == null) {
                return;
            }
            // Converts play time to scroll offset at mItemWidth pixels per second; for example,
            // 2.5 s with 135 px cells scrolls to 337 px.
            mCurrentMoveDistance = Double.valueOf(currentTimeUs / 1000.0 / 1000.0 * mItemWidth).intValue();
            mScrollView.smoothScrollTo(mCurrentMoveDistance, 0);
            // At the end of the clip the label goes back to the play text, which onViewClicked
            // treats as the paused state.
            if (progress > 99) {
                btnPlay.setText("播放");
            }

            if (mTvTimeCur != null) {
                mTvTimeCur.setText(TimeUtil.getTimeStrByMillis((int) (currentTimeUs / 1000)));
            }
        });
    }

    private void initRecyclerView() {
        mVideoFrameDelegate = new VideoFrameDelegate(this, mItemWidth, mItemHeight);
        mVideoFrameTimeDelegate = new VideoFrameTimeDelegate(this, mRecyclerViewTime, mItemWidth);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerViewTime.getLayoutParams();
        // A left margin of half the screen puts the strip's start at mid-screen when the scroller
        // is at offset 0.
        layoutParams.setMargins(ScreenUtils.getScreenWidth() / 2, 0, 0, 0);
        mRecyclerViewTime.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFlRc.getLayoutParams();
        // In cut mode, the frame starts earlier by the cutter's left handle width, and the
        // thumbnail list is pushed right by the same amount. The thumbnails therefore still begin
        // at mid-screen while the handle gets room.
        if (mVideoEditParaBean.isOpenCutDuration()) {
            int left = Float.valueOf(getResources().getDimension(R.dimen.cutter_left_width)).intValue();
            layoutParams1.setMargins(ScreenUtils.getScreenWidth() / 2 - left, 0, ScreenUtils.getScreenWidth() / 2, 0);
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mRecyclerViewPic.getLayoutParams();
            layoutParam.setMargins(left, 0, 0, 0);
            mRecyclerViewPic.setLayoutParams(layoutParam);
        } else {
            layoutParams1.setMargins(ScreenUtils.getScreenWidth() / 2, 0, ScreenUtils.getScreenWidth() / 2, 0);
        }
        mFlRc.setLayoutParams(layoutParams1);
    }

    @OnClick({R.id.btn_play, R.id.btn_pick_img, R.id.tv_set_start, R.id.tv_set_end, R.id.btn_pick_audio, R.id.iv_close_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_play: {
                // The button's own label is the state: the play text means playback is paused.
                if (TextUtils.equals(btnPlay.getText().toString(), "播放")) {
                    startPlayback();
                } else {
                    pausePlayback();
                }

            }
            break;
            case R.id.btn_pick_img:
                pickImg();
                break;
            case R.id.tv_set_start: {
                if (mFrameSelector != null) {
                    // Marks the selector at the current offset in pixels; exportVideo converts the
                    // selector's body edges back to milliseconds.
                    mFrameSelector.setStartPosition(mCurrentMoveDistance);
                }
            }
            break;
            case R.id.tv_set_end:
                if (mFrameSelector != null) {
                    mFrameSelector.setEndPosition(mCurrentMoveDistance);
                }
                break;
            case R.id.btn_pick_audio:
                pickAudio();
                break;
            case R.id.iv_close_hint:
                findViewById(R.id.ll_hint).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this pair of codes, the picked media list is read from "select_result".
        if (requestCode == 200 && resultCode == 19901026) {
            if (data == null) {
                return;
            }
            try {
                ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
                // Picking nothing closes the editor.
                if (null == select || select.size() == 0) {
                    finish();
                    return;
                }
                String videoPath = select.get(0).path;
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.showShort("选择出错");
                    return;
                }
                // Merge mode skips editing and sends every picked video straight to export.
                if (mVideoEditParaBean.isOpenMergeVideo()) {
                    doVideoJoint(select);
                    return;
                }
                if (mVideoEditParaBean.isOpenScale()) {
                    showFBL(videoPath);
                }
                // The screen relaunches with the path instead of loading it in place, so initView
                // runs its full setup branch.
                mVideoEditParaBean.setVideoPath(videoPath);
                finish();
                start(VideoEditActivityNew.this, mVideoEditParaBean);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }

        } else if (requestCode == 300 && resultCode == 19901026) {
            if (data == null) {
                return;
            }
            try {
                ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
                // The watermark image pick shows the image's name and stores its path for export.
                // A drag box is added only when none exists, so a second pick just swaps the
                // background.
                Media media = select.get(0);
                if (media == null) {
                    return;
                }
                mTvPickImg.setText(media.name);
                mVideoEditParaBean.setLogoPicPath(media.path);
                mDragView.setVisibility(View.VISIBLE);
                if (mDragView.getmMoveLayoutList() == null || mDragView.getmMoveLayoutList().size() == 0) {
                    mDragView.addDragView(R.layout.drag_pic, mWidth / 4, mHeight / 4, (int) (mWidth * .75), (int) (mHeight * .75), false, false);
                }
                mDragView.setBG(media.path);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == AudioSelectActivity.REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            // The chosen track's name is shown and its path kept for export, where exportVideo
            // requires it in audio mode.
            MusicInfo music = (MusicInfo) data.getSerializableExtra("audio");
            if (music == null) {
                return;
            }
            mTvPickAudio.setText(music.getName());
            mVideoEditParaBean.setAudioPath(music.getPath());
        } else if (requestCode == 1040) {
            // Request 1040 goes to onJiLiSPEnd whatever the result code.
            onJiLiSPEnd();
        } else if (resultCode == 19901026) {
            // Any other request that returns this code closes the editor.
            finish();
        }

    }

    private void startPreview() {
        try {
            // A running composition is left as is, so the clip is not added again.
            if (mPreview.isRunning())
                return;
            String path = mVideoEditParaBean.getVideoPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Cleared first so that only the current path is loaded.
            mVideoPathsList.clear();
            mVideoPathsList.add(new LSOVideoAsset(mVideoEditParaBean.getVideoPath()));
            if (mVideoPathsList.size() != 0) {
                showLoading("加载中...");
                // The layer is added on a new thread. VideoAddListener brings progress and the
                // resulting layers back to the UI thread and ends the loading state.
                new Thread(() -> mPreview.addConcatLayerListAsync(mVideoPathsList, new VideoAddListener(VideoEditActivityNew.this))).start();
            }
        } catch (Exception e) {
            // A failure while starting the load ends the screen.
            dismissLoading();
            ToastUtils.showShort("添加视频出错");
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Runs on the UI thread from VideoAddListener with a non-empty layer list, and uses only the
     * first layer.
     */
    final void onVideoAddComplete(final List list) {
        LSOConcatVideoLayer lsoConcatVideoLayer = (LSOConcatVideoLayer) list.get(0);
        if (lsoConcatVideoLayer == null) {
            return;
        }
        List<Bitmap> thumb = lsoConcatVideoLayer.getDisplayThumbnailList();
        if (thumb == null || thumb.size() == 0) {
            return;
        }

        // Duration sets the timeline scale. For example, 7.5 s with 135 px cells gives
        // mMaxMoveDistance 1012 px and second labels 0 through 7.
        long duration = lsoConcatVideoLayer.getDisplayDurationUs();
        double sec = duration / 1000.0 / 1000.0;
        mMaxMoveDistance = Double.valueOf(mItemWidth * sec).intValue();
        int intSec = Double.valueOf(sec).intValue();
        for (int i = 0; i <= intSec; i++) {
            mVideoFrameTimeDelegate.additem(i);
        }
        mVideoFrameDelegate.addData(thumb);
        // When the last second is partial and there are no more thumbnails than whole seconds, the
        // last thumbnail is repeated so the strip covers it. For example, 7.5 s with 7 thumbnails
        // gets an eighth.
        if (sec > intSec && thumb.size() <= intSec) {  // 向上取整
            mVideoFrameDelegate.additem(thumb.get(thumb.size() - 1));
        }
        mViewCenter.setVisibility(View.VISIBLE);
        // The box is sized to the fitted preview, so its coordinates match what exportVideo
        // divides back into video pixels.
        if (mVideoEditParaBean.isOpenDragView() || mVideoEditParaBean.isOpenAddPic()) {
            mDragView.getLayoutParams().width = mWidth;
            mDragView.getLayoutParams().height = mHeight;
            mDragView.addDragView(mVideoEditParaBean.getDragViewLayout(), mWidth / 4, mHeight / 4, (int) (mWidth * .75), (int) (mHeight * .75), false, false);
        }

        // At first the selector body spans the whole timeline. mCurrentMoveDistance moves to the
        // end, so set-end without scrolling marks the full length.
        if (mVideoEditParaBean.isOpenCutDuration()) {
            ViewGroup.LayoutParams frameParams = mFrameSelector.getLayoutParams();
            frameParams.height = mItemHeight;
            mFrameSelector.setLayoutParams(frameParams);
            mFrameSelector.setBodyWidth(mMaxMoveDistance);
            mFrameSelector.setStartPosition(0);
            mCurrentMoveDistance = mMaxMoveDistance;
            mFrameSelector.setVisibility(View.VISIBLE);
        }

        if (mTvTimeEnd != null) {

            mTvTimeEnd.setText(TimeUtil.getTimeStrByMillis((int) (duration / 1000)));
        }

        startPlayback();
        pausePlayback();
        // 300ms 后重新开始播放
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlayback();
            }
        }, 300);
    }

    private void doVideoJoint(ArrayList<Media> select) {
        // With an empty pick, the editor just closes.
        if (select.size() == 0) {
            finish();
            return;
        }
        ExportVideoInfo exportParaBean = new ExportVideoInfo();
        exportParaBean.setTitle(mVideoEditParaBean.getTitle());
        String[] videoPaths = new String[select.size()];
        // Paths keep the picked list's order.
        for (int i = 0; i < select.size(); i++) {
            videoPaths[i] = select.get(i).path;
        }
        exportParaBean.setVideos(videoPaths);
        ExportActivity.start(this, exportParaBean);
        finish();
    }

    /**
     * Shows the video's size in the label and prefills both size fields; nothing changes if the
     * path is empty or the file cannot be probed.
     */
    @SuppressLint("DefaultLocale")
    private void showFBL(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        MediaInfo mediaInfo = new MediaInfo(videoPath);
        if (mediaInfo.prepare()) {
            mTvScale.setText(String.format("设置宽度x高度\n(当前分辨率%d×%d)：", mediaInfo.getWidth(), mediaInfo.getHeight()));
            mEtScaleWidth.setText(String.valueOf(mediaInfo.getWidth()));
            mEtScaleHeight.setText(String.valueOf(mediaInfo.getHeight()));
        }
    }

    /**
     * Starts preview playback, sets the pause label that the play button checks, and turns off
     * drag scrolling; any exception is printed and swallowed.
     */
    @Override
    protected void startPlayback() {
        try {
            if (mPreview != null) {
                mPreview.startPreview();
            }

            if (btnPlay != null) {
                btnPlay.setText("暂停");
            }

            if (mScrollView != null) {
                mScrollView.setDragScroll(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the preview and restores the play label; any exception is printed and swallowed.
     */
    @Override
    protected void pausePlayback() {
        try {
            if (mPreview != null) {
                mPreview.pause();
            }

            if (btnPlay != null) {
                btnPlay.setText("播放");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void exportVideo() {
        pausePlayback();

        // These are the values used when no listed option is checked: ratio 0.7, rotation 1 and
        // speed 0.5. Blur gives 0.3 and normal gives 0.5.
        float ratio = 0.7f;

        switch (mRgCompress.getCheckedRadioButtonId()) {
            case R.id.rb_compress_blur:
                ratio = .3f;
                break;
            case R.id.rb_compress_normal:
                ratio = .5f;
                break;
            default:
                break;
        }

        // Only the 270° button changes rotation, to 2; the 90° button and any other choice keep 1.
        int rotation = 1;
        switch (mRgRotate.getCheckedRadioButtonId()) {
            case R.id.rb_rotate_270:
                rotation = 2;
                break;
            default:
                break;
        }

        float speed = 0.5f;
        switch (mRgSpeed.getCheckedRadioButtonId()) {
            case R.id.rb_speed_0_75:
                speed = 0.75f;
                break;
            case R.id.rb_speed_1_5:
                speed = 1.5f;
                break;
            case R.id.rb_speed_2:
                speed = 2f;
                break;
        }
        // Audio mode needs a chosen track before anything is built.
        if (mVideoEditParaBean.isOpenPickAudio()) {
            if (StringUtils.isEmpty(mVideoEditParaBean.getAudioPath())) {
                ToastUtils.showShort("请先选择音频文件！");
                return;
            }
        }

        MediaInfo srcMediaInfo = new MediaInfo(mVideoEditParaBean.getVideoPath());
        ExportVideoInfo exportParaBean = new ExportVideoInfo();
        exportParaBean.setVIPFunction(mVideoEditParaBean.isVIPFunction());
        exportParaBean.setTitle(mVideoEditParaBean.getTitle());
        exportParaBean.setMediaInfo(srcMediaInfo);
        // Selector pixel edges become milliseconds at mItemWidth pixels per second. With 135 px
        // cells, a body from 270 to 810 px exports 2000 to 6000 ms.
        exportParaBean.setTimeBegin(Double.valueOf((double) mFrameSelector.getBodyLeft() / mItemWidth * 1000).intValue());
        exportParaBean.setTimeEnd(Double.valueOf((double) mFrameSelector.getBodyRight() / mItemWidth * 1000).intValue());
        exportParaBean.setCompressRate(ratio);
        exportParaBean.setRotate(rotation);
        exportParaBean.setSpeed(speed);
        exportParaBean.setAudioSrc(mVideoEditParaBean.getAudioPath());
        // Both size fields must hold integers; empty or non-numeric input shows a message and
        // stops the export.
        if (mVideoEditParaBean.isOpenScale()) {
            String strWidth = mEtScaleWidth.getText().toString();
            String strHeight = mEtScaleHeight.getText().toString();
            if (StringUtils.isEmpty(strWidth) || StringUtils.isEmpty(strHeight)) {
                ToastUtils.showShort("请先输入要导出视频的宽度和高度！");
                return;
            } else {
                try {
                    int width = Integer.parseInt(strWidth);
                    int height = Integer.parseInt(strHeight);
                    exportParaBean.setScaleWidth(width);
                    exportParaBean.setScaleHeight(height);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("请先输入正确的宽度和高度！");
                    return ;
                }
            }
        }

        if (mVideoEditParaBean.isOpenDragView() || mVideoEditParaBean.isOpenAddPic()) {
            // Watermark mode needs an image, and its path goes to export.
            if(mVideoEditParaBean.isOpenAddPic()){
                if (StringUtils.isEmpty(mVideoEditParaBean.getLogoPicPath())) {
                    ToastUtils.showShort("请先选择水印图片！");
                    return;
                } else {
                    exportParaBean.setLogoImgPath(mVideoEditParaBean.getLogoPicPath());
                }
            }

            // The drag view's first child is the box to crop or place.
            View childView = mDragView.getChildAt(0);
            if (childView == null) {
                ToastUtils.showShort("裁剪信息获取出错！");
                return;
            }
            if (!srcMediaInfo.prepare()) {
                ToastUtils.showShort("裁剪信息获取出错！");
                return;
            }
            // The preview's fit factor turns box pixels back into video pixels. A 1080×608 preview
            // of a 1920×1080 video gives 0.5625, so a 540 px wide box becomes 960 px.
            double coefficient = Math.min(mPreview.getWidth() * 1.0 / srcMediaInfo.getWidth(), mPreview.getHeight() * 1.0 / srcMediaInfo.getHeight());
            exportParaBean.setCutWidth((int) (childView.getWidth() / coefficient));
            exportParaBean.setCutHeight((int) (childView.getHeight() / coefficient));
            exportParaBean.setCutX((int) (childView.getX() / coefficient));
            exportParaBean.setCutY((int) (childView.getY() / coefficient));

        }

        // The export screen takes over and the editor closes.
        ExportActivity.start(this, exportParaBean);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing here stops preview playback when the screen goes away, and the composition is
        // released with it. The view checks cover a preview that is already unbound.
        pausePlayback();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    /**
     * Handles only scrolls flagged isOnTouch: it pauses playback, clamps the offset and seeks the
     * preview to the matching time.
     */
    private class OnViewScrollListener implements ObservableHorizontalScrollView.OnScrollListener {

        @Override
        public void onScrollChanged(ObservableHorizontalScrollView view, int x, int oldX, int y, int oldY, boolean isOnTouch) {
            if (isOnTouch) {
                runOnUiThread(() -> {
                    // Past the timeline end, the view snaps back to mMaxMoveDistance and no seek
                    // happens.
                    if (x > mMaxMoveDistance) {
                        mScrollView.scrollTo(mMaxMoveDistance, 0);
                        return;
                    }
                    if (mPreview != null && mPreview.isPlaying()) {
                        pausePlayback();
                    }
                    // Negative offsets clamp to 0. For example, 405 px with 135 px cells seeks to
                    // 3,000,000 µs and shows 3 s.
                    mCurrentMoveDistance = Math.max(x, 0);
                    long currentTimeUs = Double.valueOf(mCurrentMoveDistance / (double) mItemWidth * 1000 * 1000).longValue();
                    if (mPreview != null) {
                        mPreview.seekToTimeUs(currentTimeUs);
                    }
                    if (mTvTimeCur != null) {
                        mTvTimeCur.setText(TimeUtil.getTimeStrByMillis((int) (currentTimeUs / 1000)));
                    }
                });
            }
        }
    }
}
