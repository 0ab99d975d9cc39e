/*
 * Lets the user preview one picked video and choose a trim range, compression, rotation, speed,
 * output size, a crop or watermark region and a soundtrack, then hands those settings to
 * ExportActivity. The EditVideoInfo in the launching intent decides which option panels are shown.
 * If it has no video path, the media picker opens first, and its result either restarts playback
 * or, in merge mode, goes straight to export. Playback needs a ready TextureView surface: play
 * installs a listener, and doVideoPlayer builds the MediaPlayer and computes rate, which later
 * turns on-screen crop coordinates into video pixels. timeBegin and timeEnd, in milliseconds, are
 * shared by the range slider, the play loop and export.
 */
package com.obvivo.vedit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vy.XSEUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoplayer.TextureRenderView;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.XMBPermissionUtil;
import com.x1.vrd.R;
import com.obvivo.file.util.bean.MusicInfo;
import com.obvivo.util.TimeUtil;
import com.obvivo.vedit.bean.EditVideoInfo;
import com.obvivo.vedit.bean.ExportVideoInfo;
import com.obvivo.vedit.db.LocalCache;
import com.obvivo.view.DragView;
import com.obvivo.view.StateButton;
import com.evtatro.sdk.payment.utils.PayUtils;

import java.io.IOException;
import java.util.ArrayList;

public class VideoEditActivity extends BaseAppCompatActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.vg_tip)
    RelativeLayout vgTip;
    @BindView(R.id.surface)
    TextureRenderView textureView;
    @BindView(R.id.dragView)
    DragView dragView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.layout_player)
    RelativeLayout layoutPlayer;
    @BindView(R.id.tv_time_cur)
    TextView tvTimeCur;
    @BindView(R.id.seekbar_time)
    RangeSeekBar seekbarTime;
    @BindView(R.id.btn_play)
    StateButton btnPlay;
    @BindView(R.id.tv_time_begin)
    TextView tvTimeBegin;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.seekbar_range)
    RangeSeekBar seekbarRange;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.rb_compress_clear)
    RadioButton rbCompressClear;
    @BindView(R.id.rb_compress_normal)
    RadioButton rbCompressNormal;
    @BindView(R.id.rb_compress_blur)
    RadioButton rbCompressBlur;
    @BindView(R.id.rg_compress)
    RadioGroup rgCompress;
    @BindView(R.id.ll_compress)
    LinearLayout llCompress;
    @BindView(R.id.rb_rotate_90)
    RadioButton rbRotate90;
    @BindView(R.id.rb_rotate_270)
    RadioButton rbRotate270;
    @BindView(R.id.rg_rotate)
    RadioGroup rgRotate;
    @BindView(R.id.ll_rotate)
    LinearLayout llRotate;
    @BindView(R.id.rb_speed_0_5)
    RadioButton rbSpeed05;
    @BindView(R.id.rb_speed_0_75)
    RadioButton rbSpeed075;
    @BindView(R.id.rb_speed_1_5)
    RadioButton rbSpeed15;
    @BindView(R.id.rb_speed_2)
    RadioButton rbSpeed2;
    @BindView(R.id.rg_speed)
    RadioGroup rgSpeed;
    @BindView(R.id.tv_speed_tip)
    TextView tvSpeedTip;
    @BindView(R.id.btn_complete)
    Button btnComplete;


    @BindView(R.id.tv_pick_img)
    TextView tvPickImg;
    @BindView(R.id.btn_pick_img)
    StateButton btnPickImg;
    @BindView(R.id.vg_pick_img)
    LinearLayout vgPickImg;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.et_scale_width)
    EditText etScaleWidth;
    @BindView(R.id.et_scale_height)
    EditText etScaleHeight;
    @BindView(R.id.vg_scale)
    LinearLayout vgScale;
    @BindView(R.id.tv_pick_audio)
    TextView tvPickAudio;
    @BindView(R.id.btn_pick_audio)
    StateButton btnPickAudio;
    @BindView(R.id.vg_pick_audio)
    LinearLayout vgPickAudio;

    /**
     * Options read from the launching intent in onCreate; it is a Serializable extra, and
     * onActivityResult sets its video path before relaunching on newer Android versions.
     */
    private EditVideoInfo editParameterBean;


    /**
     * Entry point: the screen is launched only inside whenGrant, after WRITE_EXTERNAL_STORAGE is
     * granted through XMBPermissionUtil. BaseApplication.initLanSo is called first, so the
     * MediaInfo probing in onCreate comes after it.
     */
    public static void start(final Activity act, final EditVideoInfo editParameterBean) {
        XMBPermissionUtil.doRequestPermissions(new XMBPermissionUtil.PermissionCallback() {
            @Override
            public void whenGrant() {
                BaseApplication.initLanSo();

                Intent intent = new Intent(act, VideoEditActivity.class);
                // The extra key must match the one read back with getSerializableExtra in
                // onCreate.
                intent.putExtra("editParameterBean", editParameterBean);
                act.startActivity(intent);
            }
        }, act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs Lollipop, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.videoEditTitleBarBG));
        }
        setContentView(R.layout.activity_video_edit);
        // Binding must come before any view field is used, since every visibility toggle below
        // relies on it.
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // Precondition: the activity is launched through start, which supplies this extra; the
        // next line dereferences it directly.
        editParameterBean = (EditVideoInfo) getIntent().getSerializableExtra("editParameterBean");

        // Without trimming only the time slider stays, recoloured to show progress; timeBegin and
        // timeEnd still default to 0 and the full duration.
        if (!editParameterBean.isOpenCutDuration()) {
            seekbarRange.setVisibility(View.GONE);
            seekbarTime.setProgressColor(getResources().getColor(R.color.videoEditOrange));
            seekbarTime.setProgressDefaultColor(0xFFd7d7d7);
        } else {
            seekbarRange.setVisibility(View.VISIBLE);
        }

        if (!editParameterBean.isOpenCompress()) {
            llCompress.setVisibility(View.GONE);
        } else {
            llCompress.setVisibility(View.VISIBLE);
        }
        // Each radio group gets a default checked item even when its panel is hidden, so
        // exportVideo always reads a known option: normal compression, the 90 option for rotation
        // and half speed.
        rgCompress.check(R.id.rb_compress_normal);

        if (!editParameterBean.isOpenRotate()) {
            llRotate.setVisibility(View.GONE);
        } else {
            llRotate.setVisibility(View.VISIBLE);
        }
        rgRotate.check(R.id.rb_rotate_90);

        if (!editParameterBean.isOpenSpeed()) {
            rgSpeed.setVisibility(View.GONE);
            tvSpeedTip.setVisibility(View.GONE);
        } else {
            rgSpeed.setVisibility(View.VISIBLE);
            tvSpeedTip.setVisibility(View.VISIBLE);
        }

        rgSpeed.check(R.id.rb_speed_0_5);

        if (!editParameterBean.isOpenPickAudio()) {
            vgPickAudio.setVisibility(View.GONE);
        } else {
            vgPickAudio.setVisibility(View.VISIBLE);
        }

        if (!editParameterBean.isOpenScale()) {
            vgScale.setVisibility(View.GONE);
            tvScale.setVisibility(View.GONE);
        } else {
            vgScale.setVisibility(View.VISIBLE);
            tvScale.setVisibility(View.VISIBLE);
        }

        if (!editParameterBean.isOpenDragView()) {
            dragView.setVisibility(View.GONE);
        } else {
            dragView.setVisibility(View.VISIBLE);
        }


        if (!editParameterBean.isOpenAddPic()) {
            vgPickImg.setVisibility(View.GONE);
        } else {
            vgPickImg.setVisibility(View.VISIBLE);
        }

        // The two sliders use different listeners: the range slider moves the trim bounds, while
        // the time slider only seeks the player.
        seekbarRange.setOnRangeChangedListener(rangeSeekBarLsn);
        seekbarTime.setOnRangeChangedListener(timeSeekBarLsn);

        // getTip and getTitle are string resource ids; a tip of 0 means the layout's own text is
        // left in place.
        if (editParameterBean.getTip() != 0) {
            tvTip.setText(editParameterBean.getTip());
        }
        titleBar.setTitle(getString(editParameterBean.getTitle()));
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // With a preset path the video is probed here to prefill the size fields, then play waits
        // for the surface; without one the picker opens and onActivityResult continues the flow.
        String videoPath = editParameterBean.getVideoPath();
        if (videoPath != null) {
            mediaInfo = new MediaInfo(videoPath);
            // The size fields are filled only when probing succeeds; otherwise they stay empty,
            // and exportVideo rejects that when scaling is enabled.
            if (mediaInfo.prepare() && editParameterBean.isOpenScale()) {
                tvScale.setText(String.format("设置宽度高度，原视频为%d×%d", mediaInfo.getWidth(), mediaInfo.getHeight()));
                etScaleWidth.setText("" + mediaInfo.getWidth());
                etScaleHeight.setText("" + mediaInfo.getHeight());
            }
            play();
            LogUtils.i("默认选择视频：\n" + videoPath);
        } else {
            goPickVideo();
        }
    }

    /**
     * Routes clicks by view id; any id not listed falls through with no action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // The play icon does nothing until doVideoPlayer has created the player.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        pauseMediaPlayAndRefreshUI();
                    } else {
                        startMediaPlayAndRefreshUI();
                    }
                }
                break;
            case R.id.btn_pick_img:
                pickImg();
                break;
            case R.id.btn_complete:
                onExportClicked();
                break;
            case R.id.btn_pick_audio:
                pickAudio();
                break;
        }
    }

    /**
     * Trim bounds in milliseconds of video time; timeEnd stays 0 until doVideoPlayer fills it with
     * the duration or the user moves the right thumb.
     */
    private int timeBegin;
    private int timeEnd;

    /**
     * Preview pixels per video pixel, set in doVideoPlayer; it is 0 until then, which exportVideo
     * treats as an error when crop data is needed.
     */
    double rate;

    /**
     * Gate before exporting: non-VIP functions and VIP users export at once. For a VIP function
     * used by a non-VIP, a true result from BaseUtils.hasGoodRate ends the click with no export.
     * Otherwise, if the app config has payment switched on, a dialog shows the remaining trial
     * exports; if not, export goes ahead.
     */
    private void onExportClicked() {

        if (editParameterBean.isVIPFunction()) {
            // VIP功能
            if (!LocalCache.isVIP(this)) {


                if (BaseUtils.hasGoodRate(this)) {
                    return;
                }

                if (LocalCache.getAppConfigVO(getActivity()).isPaySwitch()) {
                    // Read once when the dialog opens, and the same value picks both the confirm
                    // label and the action. With 0 or fewer left, confirming opens the purchase
                    // screen; with 3 left, it exports.
                    int exportTimes = LocalCache.getExportResidualTimes();
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("VIP功能")
                            .setContentText(XSEUtils.decode("1lTBnWbKxmQZ%2FjZhhF6krf6IwYD0g7UVPtvmN5xzh35lW0AF3E456t14o8TmOY0phY6cWq4")+ exportTimes)
                            .setCancelText("取消")
                            .setConfirmText(exportTimes <= 0 ? "升级为VIP" : "试用导出")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    if (exportTimes <= 0) {
                                        PayUtils.gotoBuyViPUI(getActivity());
                                    } else {
                                        exportVideo();
                                    }
                                }
                            })
                            .show();
                } else {
                    exportVideo();
                }


            } else {
                exportVideo();
            }
        } else {
            exportVideo();
        }
    }

    /**
     * Reads the option groups into an ExportVideoInfo and checks the inputs each enabled panel
     * needs. On success it starts ExportActivity and closes this screen. Playback is paused first,
     * even when a later check returns early.
     */
    private void exportVideo() {
        pauseMediaPlayAndRefreshUI();
        // Starts at 0.7, so an unchecked group behaves like the clear option; normal gives 0.5 and
        // blur gives 0.3.
        float compressRate = 0.7f;
        switch (rgCompress.getCheckedRadioButtonId()) {
            case R.id.rb_compress_clear:
                compressRate = 0.7f;
                break;
            case R.id.rb_compress_normal:
                compressRate = 0.5f;
                break;
            case R.id.rb_compress_blur:
                compressRate = 0.3f;
                break;
        }

        // Rotation is passed as a code: 1 for the 90 option and 2 for the 270 option, with 1 as
        // the fallback.
        int mRotate;
        switch (rgRotate.getCheckedRadioButtonId()) {
            case R.id.rb_rotate_90:
                mRotate = 1;
                break;
            case R.id.rb_rotate_270:
                mRotate = 2;
                break;
            default:
                mRotate = 1;
        }

        // Speed multiplier; 0.5 is both the default check from onCreate and the fallback here.
        float mSpeedRate = 0.5f;
        switch (rgSpeed.getCheckedRadioButtonId()) {
            case R.id.rb_speed_0_5:
                mSpeedRate = 0.5f;
                break;
            case R.id.rb_speed_0_75:
                mSpeedRate = 0.75f;
                break;

            case R.id.rb_speed_1_5:
                mSpeedRate = 1.5f;
                break;
            case R.id.rb_speed_2:
                mSpeedRate = 2.0f;
                break;
        }

        // Checked before the export info is built, so an empty soundtrack path never reaches
        // export while the audio panel is enabled.
        if (editParameterBean.isOpenPickAudio() && StringUtils.isEmpty(audioSrc)) {
            ToastUtils.showShort("请先选择音频文件！");
            return;
        }

        ExportVideoInfo exportVideoInfo = new ExportVideoInfo();
        exportVideoInfo.setVIPFunction(editParameterBean.isVIPFunction());
        exportVideoInfo.setTitle(editParameterBean.getTitle());
        exportVideoInfo.setMediaInfo(mediaInfo);
        exportVideoInfo.setTimeBegin(timeBegin);
        exportVideoInfo.setTimeEnd(timeEnd);
        exportVideoInfo.setCompressRate(compressRate);
        exportVideoInfo.setRotate(mRotate);
        exportVideoInfo.setSpeed(mSpeedRate);
        exportVideoInfo.setAudioSrc(audioSrc);

        // Size is checked only when the scale panel is on. Blank fields, or text that is not a
        // whole number, abort with a toast and leave the user on this screen.
        if (editParameterBean.isOpenScale()) {
            String strWidth = etScaleWidth.getText().toString();
            String strHeight = etScaleHeight.getText().toString();
            if (StringUtils.isEmpty(strWidth) || StringUtils.isEmpty(strHeight)) {
                ToastUtils.showShort("请先输入要导出视频的宽度和高度！");
                return;
            }
            try {
                int scaleWidth = Integer.parseInt(strWidth);
                int scaleHeight = Integer.parseInt(strHeight);

                exportVideoInfo.setScaleWidth(scaleWidth);
                exportVideoInfo.setScaleHeight(scaleHeight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.showShort("请先输入正确的宽度和高度！");
                return;
            }
        }

        // Crop data is needed for both the drag region and the watermark; the watermark case also
        // needs a picked image that has a path.
        if (editParameterBean.isOpenDragView() || editParameterBean.isOpenAddPic()) {

            if (editParameterBean.isOpenAddPic()) {
                if (picMedia == null || StringUtils.isEmpty(picMedia.path)) {
                    ToastUtils.showShort("请先选择水印图片！");
                    return;
                }
            }


            // Only the first child of dragView is measured; it is the box added by addDragView in
            // doVideoPlayer or in the image pick result.
            View dragViewChild = dragView.getChildAt(0);
            if (dragViewChild == null || rate <= 0) {
                ToastUtils.showShort("裁剪信息获取出错！");
                return;
            }
            String inf = "";
            inf += "cutWidth:" + dragViewChild.getWidth();
            inf += "\ncutHeight:" + dragViewChild.getHeight();
            inf += "\ngetX:" + dragViewChild.getX();
            inf += "\ngetY:" + dragViewChild.getY();
            LogUtils.i(inf);


            // View coordinates are divided by rate to get video pixels. With a 1920x1080 video in
            // a 1080x600 player, rate is about 0.556, so a box 640 px wide becomes about 1152
            // video pixels, truncated by the int cast.
            exportVideoInfo.setCutWidth((int) (dragViewChild.getWidth() / rate));
            exportVideoInfo.setCutHeight((int) (dragViewChild.getHeight() / rate));
            exportVideoInfo.setCutX((int) (dragViewChild.getX() / rate));
            exportVideoInfo.setCutY((int) (dragViewChild.getY() / rate));

            if (editParameterBean.isOpenAddPic()) {
                exportVideoInfo.setLogoImgPath(picMedia.path);
            }
        }

        // Because this screen closes after launching export, going back from export does not
        // return to it.
        ExportActivity.start(this, exportVideoInfo);
        finish();
    }

    /**
     * Opens the picker for a single item under request code 300, which onActivityResult handles.
     * Select mode 100 here and 102 in goPickVideo are passed to the picker as given.
     */
    private void pickImg() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 300);
    }

    /**
     * Watermark image from request code 300; it is null until then, and exportVideo rejects that
     * when the watermark panel is on.
     */
    private Media picMedia;

    /**
     * Video picker under request code 200; merge mode allows up to 8 selections, otherwise 1.
     * SINGLE_TOP means a picker already on top of the task is reused rather than stacked again.
     */
    private void goPickVideo() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", editParameterBean.isOpenMergeVideo() ? 8 : 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Created in doVideoPlayer and released in onDestroy. Every other use checks for null first,
     * except the polling runnable, which is only posted after a start.
     */
    private MediaPlayer mediaPlayer = null;
    private MediaInfo mediaInfo;
    /**
     * Playback cannot begin until the TextureView has a surface, so this only registers a
     * listener, and doVideoPlayer runs from onSurfaceTextureAvailable.
     */
    private void play() {

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtils.i("onSurfaceTextureAvailable");

                surfaceTexture = surface;
                doVideoPlayer();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Saved from the surface callback so doVideoPlayer can wrap it in a Surface for the player.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Builds the player for mediaInfo once the surface exists. It fits the video into
     * layoutPlayer, stores that factor in rate, sizes the TextureView and drag area to match, sets
     * both sliders to the duration, and starts playback from timeBegin.
     */
    private void doVideoPlayer() {
        if (mediaInfo.prepare()) {
            int vWidth = mediaInfo.getWidth();
            int vHeight = mediaInfo.getHeight();

            LogUtils.i("sWidth * sHeight：" + "\n" + ScreenUtils.getScreenWidth() + " * " + ScreenUtils.getScreenHeight());
            LogUtils.i("vWidth * vHeight：" + "\n" + vWidth + " * " + vHeight);

            int layoutWidth = layoutPlayer.getWidth();
            int layoutHeight = layoutPlayer.getHeight();
            int h;
            int w;

            // 视频适配播放区域的缩放比例
            double scale = Math.min(layoutWidth * 1.0 / vWidth, layoutHeight * 1.0 / vHeight);
            rate = scale;
            w = (int) Math.round(vWidth * scale);
            h = (int) Math.round(vHeight * scale);

            LogUtils.i("layoutWidth * layoutHeight：" + "\n" + layoutWidth + " * " + layoutHeight);
            LogUtils.i("w * h：" + "\n" + w + " * " + h);

            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // 设置播放的视频源
                mediaPlayer.setDataSource(mediaInfo.filePath);
                // The Surface wraps the texture saved by the listener. prepare is synchronous, so
                // it blocks until the file is ready, and an IOException skips the rest of the
                // setup.
                mediaPlayer.setSurface(new Surface(surfaceTexture));
                mediaPlayer.prepare();

                // At the natural end of the file only the icon changes; stopping at the trim end
                // is left to the polling runnable.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ivPlay.setImageResource(R.drawable.play_icon);
                    }
                });

                textureView.setVideoSize(w, h);
                textureView.requestLayout();

                if (editParameterBean.isOpenDragView()) {
                    dragView.getLayoutParams().width = w;
                    dragView.getLayoutParams().height = h;

                    // Default box for the chosen layout. The arguments are a quarter and 60
                    // percent of the scaled video size, so a 1067x600 preview gives 266, 150, 640
                    // and 360.
                    dragView.addDragView(editParameterBean.getDragViewLayout(), w / 4, h / 4, (int) (w * 0.6), (int) (h * 0.6), false, false);
                }

                int duration = mediaPlayer.getDuration();
                // Set only while still 0, so an end bound already chosen is kept.
                if (timeEnd == 0) {
                    timeEnd = mediaPlayer.getDuration();
                }
                tvTimeEnd.setText(formatTime(timeEnd));

                seekbarTime.setRange(0, duration);

                seekbarRange.setRange(0, duration);
                // Both sliders span the whole duration in milliseconds, and the range thumbs are
                // placed on the current bounds.
                seekbarRange.setValue(timeBegin, timeEnd);

                LogUtils.i("时长： " + duration + "   " + mediaInfo.vDuration);
                startMediaPlayAndRefreshUI();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // When probing fails no player is made, so the play icon and slider listeners stay
            // inactive.
            ToastUtils.showLong("该视频无法打开，请重新选择！");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200 && resultCode == 19901026) {

            try {
                // Null data or a missing extra throws here, and the catch below then closes the
                // screen.
                mediaList = data.getParcelableArrayListExtra("select_result");

                // Merge mode skips editing. An empty selection closes the screen; otherwise the
                // paths are copied in pick order into the export info.
                if (editParameterBean.isOpenMergeVideo()) {
                    if (mediaList.size() == 0) {
                        finish();
                        return;
                    }
                    ExportVideoInfo exportVideoInfo = new ExportVideoInfo();
                    exportVideoInfo.setTitle(editParameterBean.getTitle());
                    String[] videos = new String[mediaList.size()];
                    for (int i = 0; i < mediaList.size(); i++) {
                        videos[i] = mediaList.get(i).path;
                    }
                    exportVideoInfo.setVideos(videos);
                    ExportActivity.start(this, exportVideoInfo);
                    finish();
                } else {

                    // Only the first pick is used outside merge mode, where goPickVideo allows a
                    // single selection.
                    videoMedia = mediaList.get(0);

                    mediaInfo = new MediaInfo(videoMedia.path);
                    if (mediaInfo.prepare() && editParameterBean.isOpenScale()) {
                        tvScale.setText(String.format("设置宽度x高度(当前分辨率%d×%d)：", mediaInfo.getWidth(), mediaInfo.getHeight()));
                        etScaleWidth.setText("" + mediaInfo.getWidth());
                        etScaleHeight.setText("" + mediaInfo.getHeight());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // 安卓9.0及以上重开一个实例
                        finish();
                        // finish only schedules closing, so setting the path and calling start
                        // still run from this instance, and the new instance reads the path in
                        // onCreate.
                        editParameterBean.setVideoPath(videoMedia.path);
                        start(this, editParameterBean);
                    } else {
                        // Older versions reuse this instance and install a fresh surface listener
                        // for the picked file.
                        play();
                    }

                    LogUtils.i("选择视频：\n" + videoMedia.path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }

        } else if (requestCode == 300 && resultCode == 19901026) {// pickImg
            try {
                ArrayList<Media> select = data.getParcelableArrayListExtra(
                        "select_result");

                // With a one-item limit, index 0 is the chosen image. Any failure in this block is
                // swallowed, leaving the previous watermark state.
                picMedia = select.get(0);
                LogUtils.i(picMedia.path);
                tvPickImg.setText(picMedia.name);

                dragView.setVisibility(View.VISIBLE);
                // The drag area is sized to the TextureView's current size, and a box is added
                // only when none exists yet, so picking again just swaps the background image.
                dragView.getLayoutParams().width = textureView.getWidth();
                dragView.getLayoutParams().height = textureView.getHeight();

                if (dragView.getmMoveLayoutList() == null || dragView.getmMoveLayoutList().size() == 0) {
                    dragView.addDragView(R.layout.watermark_tailor, textureView.getWidth() / 4, textureView.getHeight() / 4, (int) (textureView.getWidth() * 0.6), (int) (textureView.getHeight() * 0.6), false, false);
                }

                dragView.setBG(picMedia.path);
            } catch (Exception e) {
            }

        } else if (requestCode == AudioSelectActivity.REQ_CODE && resultCode == RESULT_OK) {
            // pickAudio完成
            MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("audio");
            // This path is what exportVideo checks and forwards as the soundtrack.
            audioSrc = musicInfo.getPath();
            tvPickAudio.setText(musicInfo.getName());
        } else if (resultCode == 19901026) {
            // other
            finish();
        }
    }

    /**
     * The result returns under AudioSelectActivity.REQ_CODE with RESULT_OK.
     */
    private void pickAudio() {
        AudioSelectActivity.start(this, "请选择配乐");
    }

    /**
     * Which range thumb was grabbed; it is set on touch start and read while dragging, so the seek
     * and the stored bound follow that thumb.
     */
    private boolean isRangeLeftTracking = false;
    private OnRangeChangedListener rangeSeekBarLsn = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {

            if (isFromUser && mediaPlayer != null) {
                pauseMediaPlayAndRefreshUI();

                // SEEK_CLOSEST exists from Oreo and lands on the exact frame; older releases use
                // the plain seek, which goes to a sync frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(isRangeLeftTracking ? (long) left : (long) right, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo((int) (isRangeLeftTracking ? left : right));
                }


                if (isRangeLeftTracking) {
                    // The stored bound is the slider value: the seek above ends later, so the
                    // player's position would still be the old one.
                    timeBegin = (int) left;
                    tvTimeBegin.setText(formatTime(timeBegin));
                } else {
                    timeEnd = (int) right;
                    tvTimeEnd.setText(formatTime(timeEnd));
                }
            }

        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            isRangeLeftTracking = isLeft;
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }
    };

    private OnRangeChangedListener timeSeekBarLsn = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
            // The time slider only seeks and never changes the trim bounds; taking the larger of
            // left and right follows whichever value is further along.
            if (isFromUser && mediaPlayer != null) {
                pauseMediaPlayAndRefreshUI();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo((long) Math.max(left, right), MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo((int) Math.max(left, right));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }
    };
    private ArrayList<Media> mediaList;

    /**
     * Millisecond formatting is delegated to TimeUtil, so the labels and the slider share one
     * unit.
     */
    private String formatTime(int milliSeconds) {
        return TimeUtil.getTimeStrByMillis(milliSeconds);
    }


    /**
     * Restarts from timeBegin when the position is outside the trim window. With bounds 2000 and
     * 8000 and playback stopped at 8000, the position counts as outside, so play resumes at 2000;
     * at 5000 it resumes in place.
     */
    private void startMediaPlayAndRefreshUI() {
        if (mediaPlayer != null) {
            if (mediaPlayer.getCurrentPosition() >= timeEnd || mediaPlayer.getCurrentPosition() < timeBegin) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(timeBegin, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(timeBegin);
                }
            }

            mediaPlayer.start();
            ivPlay.setImageResource(R.drawable.pause_icon);

            // Starts the 100 ms polling loop that moves the time slider and stops playback at
            // timeEnd.
            handler.post(run);
        }

    }

    /**
     * Created while the activity is built on the main thread, so the runnable runs there and may
     * touch views.
     */
    Handler handler = new Handler();
    Runnable run = new Runnable() {
        @Override
        public void run() {
            // Reads the player without a null check: it is posted only from
            // startMediaPlayAndRefreshUI after the player exists, and onDestroy removes it before
            // release.
            seekbarTime.setValue(mediaPlayer.getCurrentPosition());
            tvTimeCur.setText(formatTime(mediaPlayer.getCurrentPosition()));

            // Reaching the end bound pauses playback and ends the loop; otherwise the runnable
            // reschedules itself.
            if (mediaPlayer.getCurrentPosition() >= timeEnd) {
                pauseMediaPlayAndRefreshUI();
            } else {
                handler.postDelayed(run, 100);
            }
        }
    };

    /**
     * Does nothing before the player exists, which lets exportVideo call it unconditionally.
     */
    private void pauseMediaPlayAndRefreshUI() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            ivPlay.setImageResource(R.drawable.play_icon);
        }
    }
    /**
     * Picked video, kept for its path when relaunching.
     */
    private Media videoMedia;
    private String audioSrc;
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Stops the polling loop first so it cannot reschedule while the screen is in the
            // background.
            handler.removeCallbacks(run);
            pauseMediaPlayAndRefreshUI();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runnable is removed before the player is released, so no queued poll reaches a
        // released player.
        handler.removeCallbacks(run);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
