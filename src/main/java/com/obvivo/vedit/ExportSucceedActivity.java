/*
 * Shows the result of an export: for a video, its thumbnail, duration, size and path; for an audio
 * file, its size and path. It also offers play, share, edit and back-to-list actions. start passes
 * the paths as string extras, and both onCreate and onNewIntent hand the intent to refresh, which
 * reloads the paths and rebuilds the labels. The click handlers then read dstVideo and dstAudio,
 * and the video path wins whenever it is set.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.vy.XSEUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lansosdk.videoeditor.MediaInfo;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.x1.vrd.R;
import com.obvivo.util.FileUtil;
import com.obvivo.util.OpenFileUtil;
import com.obvivo.view.EditVideoDialog;

import java.io.File;

public class ExportSucceedActivity extends BaseAppCompatActivity {

    TitleBar titleBar;
    ImageView ivVideo;
    TextView tvVideoInfo1;
    TextView tvVideoInfo2;
    ImageView iconShare;
    RelativeLayout btnVideoList;
    ImageView iconEdit;
    RelativeLayout btnEdit;

    private MediaInfo mediaInfo;

    private String dstVideo = null;//视频输出路径
    private String dstAudio = null;//声音输出路径

    /**
     * Either path may be null, and ExportActivity sets only one of them. The title extra is
     * carried alongside the paths.
     */
    public static void start(Activity activity, String title, String dstVideo, String dstAudio) {
        Intent intent = new Intent(activity, ExportSucceedActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("dstVideo", dstVideo);
        intent.putExtra("dstAudio", dstAudio);
        activity.startActivity(intent);
    }

    /**
     * When an existing instance receives a new intent, getIntent would still return the old one,
     * so the new intent is passed to refresh directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refresh(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colouring the status bar needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.videoEditTitleBarBG));
        }
        setContentView(R.layout.activity_succeed_export);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        refresh(getIntent());
    }

    /**
     * The title bar listener is set again on each call, and only its left button does anything,
     * closing the screen.
     */
    private void refresh(Intent intent) {
        dstVideo = intent.getStringExtra("dstVideo");
        dstAudio = intent.getStringExtra("dstAudio");

        LogUtils.i("dstVideo:" + dstVideo);
        LogUtils.i("dstAudio:" + dstAudio);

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

        // Video takes priority when both paths are set. If MediaInfo.prepare fails, the labels and
        // thumbnail keep their layout defaults.
        if (dstVideo != null) {
            mediaInfo = new MediaInfo(dstVideo);
            if (mediaInfo.prepare()) {
                //显示视频相关信息
                double timeDuration = (Math.round(mediaInfo.vDuration * 10)) / 10.0;
                String tv1Text = timeDuration + "秒";
                String tv2Text = XSEUtils.decode("2f8WTaLEe3cGQwhEDihlITGBPUhlQ%3D%3D") + dstVideo;
                tvVideoInfo1.setText(tv1Text + "  " + FileUtil.getFileSize(new File(dstVideo)));
                tvVideoInfo2.setText(tv2Text);

                // createVideoThumbnail can return null, so the image is replaced only when a
                // bitmap was made.
                Bitmap bitmap = getVideoBitmap(dstVideo);
                if (bitmap != null) {
                    ivVideo.setImageBitmap(bitmap);
                }
            }
        } else if (dstAudio != null) {
            // Audio results have no duration or thumbnail here, so the first label holds only
            // leading spaces and the size.
            tvVideoInfo1.setText("  " + FileUtil.getFileSize(new File(dstAudio)));
            tvVideoInfo2.setText(XSEUtils.decode("qbCg4r6nd%2FWopL55BsjXoZGbCc9nw%3D%3D") + dstAudio);
        }
    }

    public Bitmap getVideoBitmap(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * Wired to four view ids by the binding class; any other id falls through the switch and does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                playAV();
                break;
            case R.id.btn_video_list:
                Intent intent = new Intent(ExportSucceedActivity.this, MainActivity.class);
                // MainActivity is started with select_tab set to 1, and this screen is then
                // closed.
                intent.putExtra("select_tab", 1);
                ActivityUtils.startActivity(intent);
                finish();
                break;
            case R.id.btn_shares:
                if (dstVideo != null) {
                    OpenFileUtil.shareFile(new File(dstVideo));
                } else if (dstAudio != null) {
                    OpenFileUtil.shareFile(new File(dstAudio));
                }
                break;
            case R.id.btn_edits:
                // Editing works on video only, so an audio-only result shows a toast instead.
                if (dstVideo != null) {
                    EditVideoDialog.show(this, dstVideo);
                } else {
                    ToastUtils.showLong("刚才导出的不是视频文件哟");
                }
                break;
        }
    }

    private void playAV() {
        // 调用系统工具打开导出的视频或音频
        if (dstVideo != null) {
            OpenFileUtil.openFile(new File(dstVideo));
        } else if (dstAudio != null) {
            OpenFileUtil.openFile(new File(dstAudio));
        }
    }
}
