/*
 * Shows one AE template from the AEBean passed under the "data" extra and lets the user make a
 * video from it. initView reads the bean, then builds the views, then starts a looping demo video
 * whose controller hosts the layout's BaseVideoShowView. After that it registers for Aria download
 * callbacks and asks over the bus for a rewarded ad. The make button either downloads the template
 * zip, opens VIP purchase, or offers the ad, and a finished ad reported back through onJLSPFinish
 * unlocks it. Download callbacks drive a loading dialog and, on completion, open AEMakeUpActivity
 * with the zip.
 */
package com.valsavia.xmb_ae.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.obvivo.vedit.BaseApplication;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.base.BaseActivity;
import com.valsavia.xmb_ae.base.Constant;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.constant.BusConfig;
import com.valsavia.xmb_ae.definterface.PermissionRequestCallBack;
import com.valsavia.xmb_ae.video.BaseVideoShowView;
import com.valsavia.xmb_ae.video.VideoController;
import com.valsavia.xmb_ae.video.cache.PreloadManager;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;

import java.io.File;

public class AEDetailActivity extends BaseActivity implements BusConfig{
    /**
     * Sent as the "from" value in every bus post here and matched in onJLSPFinish, so only ad
     * results meant for this screen unlock it.
     */
    private final static String TAG = AEDetailActivity.class.getName();
    private AEBean mAeBean;
    private FrameLayout mFl;
    private BaseVideoShowView mBvsv;
    private VideoController mController;
    private VideoView mVideoView;
    /**
     * True between onPause and onResume; the video state listener reads it to stop playback that
     * starts while the screen is paused.
     */
    private boolean isPauseIng;
    /**
     * Set once the rewarded ad reports back for this TAG; it makes both ad dialogs be skipped so
     * the next press reaches doDownload.
     */
    private boolean isFinishJLSPAd;
    /**
     * Target zip set in doDownload before the download is created; fail1 and complete1 use the
     * same file.
     */
    private File mFile;

    public static void start(Context ctx, AEBean aeBean) {
        Intent intent = new Intent(ctx, AEDetailActivity.class);
        intent.putExtra("data", aeBean);
        BaseUtils.startActivity(intent);
    }

    public AEDetailActivity() {
        super(R.layout.activity_ae_detail);
    }

    @Override protected void onStart() {
        super.onStart();
        // Registration lets onJLSPFinish receive bus posts; the matching unregister is in
        // onDestroy.
        BusUtils.register(this);
    }

    @Override protected void initView() {
        mAeBean = (AEBean) getIntent().getSerializableExtra("data");
        // A missing bean finishes the screen before any view work, so every later method can read
        // mAeBean without a null check.
        if (mAeBean == null) {
            ToastUtils.showShort("数据传递出错!");
            finish();
            return;
        }
        // Order matters: findView fills mFl and mBvsv, which initVideoView needs, and
        // startVideoPreview needs the VideoView built there.
        findView();
        initVideoView();
        startVideoPreview();
        // Registering binds this activity's @Download methods, so download callbacks reach start1,
        // running1, fail1 and complete1.
        Aria.download(this)
                .register();
        //请求激励视频广告
        BusUtils.post("TAG_AD_JLSP_NEW", TAG);
    }

    private void findView() {
        mFl = findViewById(R.id.fl);
        mBvsv = findViewById(R.id.bvsv);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Branches are tried in order. VIP downloads at once. A VIP template for a paid non-VIP
        // with ads off opens purchase. With ads on and no ad watched yet, a paid non-VIP gets the
        // upgrade-or-ad dialog and anyone else gets the ad-only dialog. Everything else downloads,
        // for example a non-VIP template with ads off, or any case after the ad finished.
        findViewById(R.id.btn_make).setOnClickListener(v -> {
            //VIP用户直接制作
            if(OrderBeanV2.hasViP()) {
                doDownload();
            } else if (mAeBean.isVipTemplate() && OrderBeanV2.hasPayNoViP() && !AdSwitchUtils.Sws.Jlsp.flag) {
                //VIP模板且广告开关关闭,直接去购买VIP
                PayUtils.gotoBuyViPUI(getActivity());
            } else if (AdSwitchUtils.Sws.Jlsp.flag && OrderBeanV2.hasPayNoViP() && !isFinishJLSPAd) {
                //提示升级VIP或看广告
                new AlertDialog.Builder(AEDetailActivity.this)
                        .setTitle("VIP功能")
                        .setMessage("该模板为VIP特权功能，你可以升级为VIP解锁所有特权，或者看广告免费体验本次模板制作~")
                        .setNegativeButton("看广告免费解锁", (dialog, which) -> {
                            // The ad result comes back as TAG_AD_JLSPAD_FINISH, handled by
                            // onJLSPFinish.
                            BusUtils.post("TAG_AD_JLSP_SHOW", TAG);
                        })
                        .setPositiveButton("升级为VIP", (dialog, which) -> {
                            PayUtils.gotoBuyViPUI(getActivity());
                        })
                        .create()
                        .show();
            } else if (!OrderBeanV2.hasPayNoViP() && AdSwitchUtils.Sws.Jlsp.flag && !isFinishJLSPAd) {
                //看广告免费解锁模板
                new AlertDialog.Builder(AEDetailActivity.this)
                        .setTitle("免费解锁功能")
                        .setMessage("观看广告可以免费使用本次模板制作视频~")
                        .setNegativeButton("看广告免费解锁", (dialog, which) -> {
                            BusUtils.post("TAG_AD_JLSP_SHOW", TAG);
                        })
                        .setPositiveButton("放弃", null)
                        .create()
                        .show();
            }else {
                doDownload();
            }
        });
        //text
        mBvsv.showCover(mAeBean.getTemplate_cover());
        tvTitle.setText(TextUtils.isEmpty(mAeBean.getTemplate_name()) ? "" : mAeBean.getTemplate_name());
        tvDesc.setText(TextUtils.isEmpty(mAeBean.getTemplate_des()) ? "" : mAeBean.getTemplate_des());
    }
    //激励视频广告回调

    /**
     * ============================
     * Bus
     * ============================
     */
    @Keep
    @BusUtils.Bus(tag = "TAG_AD_JLSPAD_FINISH")
    public void onJLSPFinish(String from) {
        LogUtils.d(">>>BUS:onJLSPFinish, from:" + from);
        // Ad completions posted for other screens carry a different "from" and are ignored.
        if (from.equals(TAG)) {
            isFinishJLSPAd = true;
            ToastUtils.showLong("解锁成功！");
            ((Button) findViewById(R.id.btn_make)).setText("制作同款（解锁成功）");
        }
    }

    /**
     * ============================
     * video
     * ============================
     */
    private void initVideoView() {
        // The player is built in code and added at index 0 of mFl, so it is drawn beneath the
        // layout's other children.
        mVideoView = new VideoView(this);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        mVideoView.setLooping(true);
        //默认控制器
        mController = new VideoController(this);
        mVideoView.setVideoController(mController);
        //自定义控制器
        mController.addControlComponent(mBvsv, true);
        mFl.addView(mVideoView, 0);
    }

    private void startVideoPreview() {
        String template_demo_video = mAeBean.getTemplate_demo_video();
        // With no demo URL no source is set and nothing plays.
        if (TextUtils.isEmpty(template_demo_video))
            return;
        // Plays the URL PreloadManager returns for the demo address rather than the raw address.
        String playUrl = PreloadManager.getInstance(getActivity()).getPlayUrl(template_demo_video);
        mVideoView.setUrl(playUrl);
        mVideoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override public void onPlayStateChanged(int playState) {
                //控制生命周期在onPause进行
                if (isPauseIng && playState == VideoView.STATE_PLAYING) {
                    if (mVideoView != null) mVideoView.pause();
                }
            }

            @Override public void onPlayerStateChanged(int playerState) {}
        });
        mVideoView.start();
    }

    private void doDownload() {
        doPermissionsRequest(new PermissionRequestCallBack() {
            @Override public void onSuccess() {
                // 初始化lansong
                BaseApplication.initLanSo();
                // The download task and the cached file both depend on this URL, so an empty one
                // stops before either is touched.
                String url = mAeBean.getTemplate_zip();
                if (TextUtils.isEmpty(url)){
                    ToastUtils.showShort("下载数据出错");
                    return;
                }
                // The file name is the URL's hashCode, so the same URL always maps to the same
                // file; a hash of -12345 gives "-12345.zip".
                mFile = new File(Constant.getAeCacheFolder(), url.hashCode() + ".zip");
                // Any existing non-empty file counts as a finished download, which is why fail1
                // deletes partial files.
                if (mFile.exists() && mFile.length() != 0) {
                    //直接跳转
                    AEMakeUpActivity.start(AEDetailActivity.this, mFile, mAeBean);
                } else {
                    Aria.download(AEDetailActivity.this).load(mAeBean.getTemplate_zip()).setFilePath(mFile.getAbsolutePath(), true).create();//如果文件存在,强制覆盖
                }
            }

            // A denied permission leaves the screen as it was, with no message.
            @Override public void onDenied() {}
        }, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    //region 下载回调
    @Download.onTaskStart protected void start1(DownloadTask task) {
        // Opens the loading dialog that running1 updates and that fail1 or complete1 closes.
        showLoading("下载中...");
    }

    @Download.onTaskRunning protected void running1(DownloadTask task) {
        // A task at 42 shows "下载中 42%".
        setMsg("下载中 " + task.getPercent() + "%");
    }

    @Download.onTaskFail protected void fail1(DownloadTask task) {
        ToastUtils.showShort("下载失败");
        dismissLoading();
        //删除文件
        if (mFile != null && mFile.exists())
            mFile.delete();
    }

    @Download.onTaskComplete protected void complete1(DownloadTask task) {
        ToastUtils.showShort("下载成功");
        dismissLoading();
        // mFile is the same path doDownload gave Aria, now holding the complete zip.
        AEMakeUpActivity.start(AEDetailActivity.this, mFile, mAeBean);
    }
    //endregion

    /**
     * ============================
     * 生命周期
     * ============================
     */
    @Override protected void onResume() {
        super.onResume();
        isPauseIng = false;
    }

    @Override public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
        isPauseIng = true;
    }

    @Override public void onBackPressed() {
        // When the player reports it handled back, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Ends the bus registration made in onStart, then frees the player.
        BusUtils.unregister(this);
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
