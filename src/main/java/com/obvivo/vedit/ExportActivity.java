/*
 * Runs one video or audio edit, chosen by the passed ExportVideoInfo, on a worker thread and then
 * moves on to a success or failure screen. start packs the info into the intent. onCreate unpacks
 * it, creates the VideoEditor with this activity as its progress listener, and calls exportVideo
 * straight away. exportVideo switches on the info's title resource id to pick the edit and stores
 * the resulting path in dstVideo or dstAudio. It then posts back to the UI thread to show an error
 * dialog or open ExportSucceedActivity, while onProgress drives the two loading views and
 * onBackPressed lets the user cancel the editor.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.vy.XSEUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.gastudio.gabottleloading.library.GABottleLoadingView;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.x1.vrd.R;
import com.obvivo.file.util.FileUtils;
import com.obvivo.vedit.bean.ExportVideoInfo;
import com.obvivo.vedit.db.LocalCache;
import com.obvivo.vedit.videoutil.VideoEditMethod;

/**
 * The three view fields are filled by ButterKnife.bind in onCreate, so they are null before that
 * call and must keep package visibility for the binding class to assign them.
 */
public class ExportActivity extends BaseAppCompatActivity implements onVideoEditorProgressListener {

    GABottleLoadingView gaBottleLoadingView;
    TextView tvProgress;
    AnimatedCircleLoadingView circleLoadingView;

    /**
     * One editor serves the whole export, and onBackPressed cancels this same instance, so every
     * case must pass this editor to VideoEditMethod or call it directly.
     */
    private VideoEditor mEditor = null;

    /**
     * At most one of these two paths is set per export: the get_bgm case writes dstAudio and every
     * other handled case writes dstVideo. Both stay null when the edit returns null, when the
     * title matches no case, or when rotate is neither 1 nor 2, and the result callback treats
     * that as failure.
     */
    private String dstVideo = null;//视频输出路径
    private String dstAudio = null;//声音输出路径

    private ExportVideoInfo exportVideoInfo;

    /**
     * The extra key is the string passed through XSEUtils.decode here and again in onCreate. The
     * two literals must stay identical, or onCreate reads null and the worker thread throws a
     * NullPointerException on exportVideoInfo.
     */
    public static void start(Activity activity, ExportVideoInfo videoInfo) {
        Intent intent = new Intent(activity, ExportActivity.class);
        intent.putExtra(XSEUtils.decode("Nx5j5s3a5epaaFYxutXYU2ibh9sAB30GrYcoxqEcwBFBnybN9k%3D"), videoInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        exportVideoInfo = (ExportVideoInfo) getIntent().getSerializableExtra(XSEUtils.decode("Nx5j5s3a5epaaFYxutXYU2ibh9sAB30GrYcoxqEcwBFBnybN9k%3D"));

        mEditor = new VideoEditor();
        // The listener has to be set before exportVideo runs, because the edit starts on the
        // worker thread right after this.
        mEditor.setOnProgessListener(this);

        exportVideo();
    }

    /**
     * Both animations start here on the UI thread. The editor calls return only when the output is
     * written, so they run on a separate thread to keep the screen responsive.
     */
    private void exportVideo() {
        gaBottleLoadingView.performAnimation();
        circleLoadingView.startDeterminate();

        Thread thread = new Thread() {
            public void run() {

                // getTitle returns a string resource id that doubles as the operation code, and
                // the same id is later given to getString to label the result. A new operation
                // needs a case here and a caller that sets its title id.
                switch (exportVideoInfo.getTitle()) {
                    case R.string.duration_tailor:
                        //视频裁剪截取
                        dstVideo = VideoEditMethod.videoCutByStartAndEnd(mEditor, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getTimeBegin(), exportVideoInfo.getTimeEnd());
                        break;
                    case R.string.video_merge:
                        //拼接(合并)视频
                        dstVideo = VideoEditMethod.mergeVideos(mEditor, exportVideoInfo.getVideos());
                        break;
                    case R.string.bgm_add:
                        //为视频添加背景音乐
                        dstVideo = VideoEditMethod.addBGM(mEditor, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getAudioSrc());
                        break;
                    case R.string.get_bgm:
                        //导出背景音乐
                        dstAudio = VideoEditMethod.exportBGM(mEditor, exportVideoInfo.getMediaInfo().filePath);
                        break;
                    case R.string.video_compress:
                        //视频压缩
                        dstVideo = VideoEditMethod.compressVideo(mEditor, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getCompressRate());
                        break;
                    case R.string.rotate:
                        //视频各种角度向左向右旋转
                        if (exportVideoInfo.getRotate() == 1) {
                            //视频向右旋转
                            dstVideo = mEditor.executeVideoRotate90Clockwise(BaseApplication.FILE_NAME_TAG, exportVideoInfo.getMediaInfo().filePath);
                        } else if (exportVideoInfo.getRotate() == 2) {
                            //视频向左旋转
                            dstVideo = mEditor.executeVideoRotate90CounterClockwise(BaseApplication.FILE_NAME_TAG, exportVideoInfo.getMediaInfo().filePath);
                        }
                        break;
                    case R.string.reversal_h:
                        //视频左右镜像翻转
                        dstVideo = mEditor.executeVideoRotateHorizontally(BaseApplication.FILE_NAME_TAG, exportVideoInfo.getMediaInfo().filePath);
                        break;
                    case R.string.reversal_v:
                        //视频上下镜像翻转
                        dstVideo = mEditor.executeVideoRotateVertically(BaseApplication.FILE_NAME_TAG, exportVideoInfo.getMediaInfo().filePath);
                        break;
                    case R.string.video_scale:
                        //视频缩放
                        dstVideo = VideoEditMethod.scale(mEditor, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getScaleWidth(), exportVideoInfo.getScaleHeight());
                        break;
                    case R.string.video_speed:
                        //视频调整播放速度
                        dstVideo = mEditor.executeAdjustVideoSpeed(BaseApplication.FILE_NAME_TAG, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getSpeed());
                        break;
                    case R.string.video_reverse:
                        //视频倒序播放效果
                        dstVideo = mEditor.executeVideoReverse(BaseApplication.FILE_NAME_TAG, exportVideoInfo.getMediaInfo().filePath);
                        break;
                    case R.string.watermark_add:
                        //添加logo水印
                        dstVideo = VideoEditMethod.addLogo(mEditor, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getLogoImgPath(), exportVideoInfo.getCutX(), exportVideoInfo.getCutY(), exportVideoInfo.getCutWidth(), exportVideoInfo.getCutHeight());
                        break;
                    case R.string.watermark_tailor:
                        //裁剪去除水印
                        dstVideo = VideoEditMethod.cutByCrop(mEditor, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getCutWidth(), exportVideoInfo.getCutHeight(), exportVideoInfo.getCutX(), exportVideoInfo.getCutY());
                        break;
                    case R.string.watermark_dim:
                        //视频模糊遮盖水印
                        dstVideo = VideoEditMethod.deleteLogo(mEditor, exportVideoInfo.getMediaInfo().filePath, exportVideoInfo.getCutX(), exportVideoInfo.getCutY(), exportVideoInfo.getCutWidth(), exportVideoInfo.getCutHeight());
                        break;
                    // An unknown title leaves both paths null, so the user sees the failure
                    // dialog.
                    default:
                        break;
                }
                LogUtils.i(dstVideo);
                LogUtils.i(getString(exportVideoInfo.getTitle()) + "\n" + exportVideoInfo);


                // The result handling touches views and starts activities, so it is posted to the
                // UI thread, and it is only posted after the edit call has returned and set the
                // path field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null path from the editor is treated as a failed export. An export the
                        // user interrupted has its screen finishing already, so it shows no dialog.
                        if (dstVideo == null && dstAudio == null) {
                            if (isFinishing()) {
                                return;
                            }
                            // Closing the dialog also finishes this screen, which returns the user
                            // to the screen that started the export.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("导出失败")
                                    .setContentText(XSEUtils.decode("s82DDRdKR4l7sosxWwEvdkkkGD9QlL1m9sDIxdlsxndpG5OVYD%2FLQzp3PeGp2qKWgHyqHDUy8g%2BLYcHdGUbJ32D6EoGeeX2oZSaKRTW7v23A33AYXv1mhESw6JPwNey8C7rJtTC3ScXBCfXXFC6gqXQ6mmTsQ%3D%3D"))
                                    .setCancelText("知道了")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            // Each case sets only one of the paths, so one of these two calls is
                            // always given null.
                            FileUtils.refreshSystemMedia(getApplication(), dstVideo);
                            FileUtils.refreshSystemMedia(getApplication(), dstAudio);

                            //非会员且有VIP限制的功能的导出次数-1
                            if (exportVideoInfo.isVIPFunction() && !LocalCache.isVIP(getApplication())
                                    && LocalCache.getAppConfigVO(getActivity()).isPaySwitch()) {
                                LocalCache.setExportResidualTimesReduceOne();
                            }
                            // The next screen gets the title text rather than the id, along with
                            // both paths. It picks what to show by checking which path is
                            // non-null.
                            ExportSucceedActivity.start(ExportActivity.this,
                                    getString(exportVideoInfo.getTitle()), dstVideo, dstAudio);
                            finish();
                        }
                    }
                });
            }
        };
        thread.start();

    }

    /**
     * Example: percent 42 shows "42%" and sets the circle to 42. At 100, the bottle animation is
     * cancelled and the circle switches to its finished state.
     */
    @Override
    public void onProgress(VideoEditor e, int percent) {
        LogUtils.i("正在处理中..." + percent + "%");
        tvProgress.setText(percent + "%");
        circleLoadingView.setPercent(percent);
        if (percent == 100) {
            gaBottleLoadingView.cancel();
            circleLoadingView.stopOk();
            LogUtils.i(dstVideo);
        }
    }

    /**
     * Back does not close the screen by itself, because only the dialog's confirm button does,
     * after cancelling the editor. The worker thread is not stopped here. When its editor call
     * returns, the posted result callback runs with this screen already finishing.
     */
    @Override
    public void onBackPressed() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("中断导出")
                .setContentText("当前正在导出视频，确定中断吗？")
                .setConfirmText("中断")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mEditor.cancel();
                        finish();
                    }
                })
                .setCancelText("取消")
                .show();
    }
}
