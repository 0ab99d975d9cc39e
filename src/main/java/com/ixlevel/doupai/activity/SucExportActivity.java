/*
 * Shows the result of an export: from a video or audio path passed in intent extras, it fills a
 * duration-and-size line, a location line and, for video, a thumbnail, then lets the user play,
 * share, edit or delete the file, or jump to the works list. start() packs the extras. Both
 * onCreate and onNewIntent hand an intent to refresh(), which rereads dstVideo and dstAudio. Every
 * click handler then works on those two fields, and the video path wins over the audio path
 * whenever both are set.
 */
package com.ixlevel.doupai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevel.doupai.MainActivity;
import com.ixlevel.doupai.R;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lansosdk.videoeditor.MediaInfo;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.obvivo.util.OpenFileUtil;
import com.obvivo.view.EditVideoDialog;

import java.io.File;

public class SucExportActivity extends BaseAppCompatActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_video_info_1)
    TextView tvVideoInfo1;
    @BindView(R.id.tv_video_info_2)
    TextView tvVideoInfo2;
    @BindView(R.id.icon_share)
    ImageView iconShare;
    @BindView(R.id.btn_video_list)
    RelativeLayout btnVideoList;
    @BindView(R.id.icon_edit)
    ImageView iconEdit;
    @BindView(R.id.btn_share)
    RelativeLayout btnShare;

    /**
     * Both paths are set only by refresh(). Null means that kind of file was not passed, and the
     * click handlers branch on this.
     */
    private String  dstVideo = null;
    private String  dstAudio = null;
    /**
     * Probe of dstVideo, rebuilt on each refresh; only vDuration is read from it here.
     */
    private MediaInfo mediaInfo;

    /**
     * The extra keys "dstVideo" and "dstAudio" must match the ones refresh() reads back.
     */
    public static void start(Activity activity ,String title,String dstVideoPath, String dstAudioPath) {

        Intent intent = new Intent(activity, SucExportActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("dstVideo", dstVideoPath);
        intent.putExtra("dstAudio", dstAudioPath);
        BaseUtils.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refresh(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.editTitleBarBG));
        }
        setContentView(R.layout.activity_suc_export);
        // Binding must follow setContentView because views are looked up in the inflated layout,
        // and refresh() below writes to them.
        ButterKnife.bind(this);

        getSupportActionBar().hide();
        refresh(getIntent());
    }


    private void refresh(Intent intent){
        dstVideo = intent.getStringExtra("dstVideo");
        dstAudio = intent.getStringExtra("dstAudio");

        LogUtils.i("dstVideo:"+dstVideo);
        LogUtils.i("dstAudio:"+dstAudio);
        // The listener is installed again on every refresh; only the left (back) button acts,
        // closing the screen.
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

        // The video branch is tried first, so an intent carrying both paths is shown as video.
        if (dstVideo != null) {
            mediaInfo = new MediaInfo(dstVideo);
            // If prepare() fails, the text and thumbnail views keep whatever they showed before.
            if (mediaInfo.prepare()) {
                // Rounds to one decimal, e.g. vDuration 12.345 gives 123.45, round gives 123, and
                // 123 / 10.0 gives 12.3.
                String time = Math.round(mediaInfo.vDuration * 10) / 10.0 + "秒";//保留1位小数

                String vIfos = time + "  " + FileUtils.getSize(dstVideo);
                String location = "视频位置：" + dstVideo;
                tvVideoInfo1.setText(vIfos);
                tvVideoInfo2.setText(location);
                // Can be null when no frame can be read, in which case the previous image stays.
                Bitmap bitmap = getVideoBitmap(dstVideo);
                if(bitmap!=null){
                    ivVideo.setImageBitmap(bitmap);
                }
            }
        } else if (dstAudio != null) {

            // Audio has no duration here, so the line holds only two spaces and the size.
            String vIfos = "  " + FileUtils.getSize(dstAudio);
            String location = "音频位置：" + dstAudio;
            tvVideoInfo1.setText(vIfos);
            tvVideoInfo2.setText(location);
        }
    }


    public Bitmap getVideoBitmap(String filePath) {
        // MINI_KIND asks for the small thumbnail size; ThumbnailUtils returns null if it cannot
        // decode the video.
        return ThumbnailUtils.createVideoThumbnail(filePath,MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * btn_edit and btn_video_delete have no bound fields; they are reached only through this
     * handler.
     */
    @OnClick({R.id.iv_video, R.id.btn_video_list, R.id.btn_share, R.id.btn_edit,R.id.btn_video_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                playAV();
                break;
            case R.id.btn_video_list:
                Intent intent = new Intent(this, MainActivity.class);
                // Tab index 2 is the works list of this MainActivity (1 is the template tab).
                intent.putExtra("select_tab",2);
                BaseUtils.startActivity(intent);
                // Finishing keeps this result screen from staying behind MainActivity.
                finish();
                break;
            case R.id.btn_share:
                // Same precedence as playAV(): video first, audio otherwise, nothing if both are
                // null.
                if(dstVideo!=null){
                    OpenFileUtil.shareFile(new File(dstVideo));
                }else if(dstAudio!=null){
                    OpenFileUtil.shareFile(new File(dstAudio));
                }
                break;
            case R.id.btn_edit:
                // An audio-only export cannot be edited, so the user only gets a toast.
                if (dstVideo == null) {
                    ToastUtils.showLong("刚才导出的不是视频文件哟");
                } else {
                    EditVideoDialog.show(SucExportActivity.this, dstVideo);
                }

                break;
            case R.id.btn_video_delete:
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定删除当前作品")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // isEmpty treats both a null and an empty video path as absent and
                                // deletes the audio path instead. The screen then closes, since
                                // its file is gone.
                                FileUtils.delete(TextUtils.isEmpty(dstVideo)?dstAudio:dstVideo);
                                finish();
                            }

                        }).show();
                break;
        }
    }

    private void playAV(){
        // Opens the file with OpenFileUtil, using the same video-then-audio choice as sharing.
        if(dstVideo!=null){
            OpenFileUtil.openFile(new File(dstVideo));
        }else if(dstAudio!=null){
            OpenFileUtil.openFile(new File(dstAudio));
        }
    }

}
