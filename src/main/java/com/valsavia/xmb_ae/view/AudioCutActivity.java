/*
 * Lets the user pick a fixed-length window out of an audio track, cut it into a new file and
 * return the chosen track to the caller. The caller opens it through start4Result with a VoiceBean
 * and a window length. initView loads the track into the PlayerHelper, then findView wires the
 * range widget, the play bar and the buttons, ending in restoreView, which sizes the range to the
 * track. Playback runs between the range's left and right values, and a Timer posts to the UI
 * thread every 125 ms to move the SeekBar and stop at the right edge. doCutMusic hands the range
 * to AudioEditHelper and, on success, passes the cut bean back through doSetResult; importing
 * another track through MusicChooseActivity reloads both the player and the range.
 */
package com.valsavia.xmb_ae.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.base.BaseActivity;
import com.valsavia.xmb_ae.base.Constant;
import com.valsavia.xmb_ae.bean.VoiceBean;
import com.valsavia.xmb_ae.definterface.MusicExecuteListener;
import com.valsavia.xmb_ae.dialog.LoadingDialog;
import com.valsavia.xmb_ae.helper.PlayerHelper;
import com.valsavia.xmb_ae.utils.DateUtils;
import com.valsavia.xmb_ae.utils.audiocut.AudioEditHelper;
import com.valsavia.xmb_ae.widget.MusicIntercept;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioCutActivity extends BaseActivity {

    /**
     * Request code for MusicChooseActivity; onActivityResult only acts on results carrying it.
     */
    private static final int REQUEST_CODE_ADD_BG_MUSIC = 889;
    private TextView mTvName;
    private TextView mTvSelecedTime;
    private TextView mTvAllowSelecedTime;
    private SeekBar mSeekBar;
    private MusicIntercept mMusicIntercept;
    private ImageView mIvSoundsController;
    private TextView mTvStartTimeBottom;
    private TextView mTvEndTimeBottom;
    private Timer mTimer;
    /**
     * True between doPlay and doPause; the controller button reads it to choose which of the two
     * to call.
     */
    private boolean mIsPlaying;
    /**
     * Set while the user drags the SeekBar, so the timer tick leaves the bar alone instead of
     * fighting the drag.
     */
    private boolean isSeekBarChanging;
    private VoiceBean mVoiceBean;
    private LoadingDialog mLoadingDialog;
    /**
     * Window length taken from the "duration" extra divided by 1000; it fixes the width of the
     * selected range and feeds the "最大可选时长" label and the cut end time.
     */
    private float mDuration;
    private PlayerHelper mPlayerHelper;

    /**
     * The "duration" extra must be non-zero, or initView returns before any view is bound and the
     * screen stays inert.
     */
    public static void start4Result(Activity activity, VoiceBean voiceBean, long duration, int requestCode) {
        Intent intent = new Intent(activity, AudioCutActivity.class);
        intent.putExtra("data", voiceBean);
        intent.putExtra("duration", duration);
        activity.startActivityForResult(intent, requestCode);
    }

    public AudioCutActivity() {
        super(R.layout.activity_audio_cut);
    }

    @Override
    protected void initView() {
        // A missing bean ends setup here, before the player or any listener is set up.
        mVoiceBean = (VoiceBean) getIntent().getSerializableExtra("data");
        if (mVoiceBean == null) return;
        try {
            if(mPlayerHelper==null)
                mPlayerHelper = PlayerHelper.getIntance();
            mPlayerHelper.setResource(mVoiceBean.getUrl(), new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaplayer) {
                    // The bar first spans the whole track; once a thumb is released or a playback
                    // tick runs, it is rescaled to the selected range.
                    mSeekBar.setMax(mPlayerHelper.getDuration());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        long duration = getIntent().getLongExtra("duration", 0);
        // A zero or missing duration also stops setup, so findView and restoreView only run with a
        // usable window length.
        if (duration == 0) return;
        // For example, an extra of 30000 gives mDuration 30.0.
        mDuration = duration / 1000.f;

        findView();
    }

    /**
     * Binds the views and installs every listener; it must run after mVoiceBean and mDuration are
     * set, since it ends by calling restoreView with them.
     */
    @SuppressLint("SetTextI18n")
    private void findView() {
        mTvName = findViewById(R.id.tv_name);
        mTvSelecedTime = findViewById(R.id.tv_seleced_time);
        mTvAllowSelecedTime = findViewById(R.id.tv_allow_seleced_time);
        mMusicIntercept = findViewById(R.id.range_seekbar);
        mIvSoundsController = findViewById(R.id.iv_sounds_controller);
        mSeekBar = findViewById(R.id.seekBar);
        mTvStartTimeBottom = findViewById(R.id.tv_start_time_bottom);
        mTvEndTimeBottom = findViewById(R.id.tv_end_time_bottom);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Export returns the current bean without cutting; after a successful cut, that bean is
        // the cut file.
        findViewById(R.id.tv_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSetResult();
            }
        });

        findViewById(R.id.ll_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicChooseActivity.start(AudioCutActivity.this, REQUEST_CODE_ADD_BG_MUSIC);
            }
        });

        findViewById(R.id.iv_sounds_controller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs a track URL; without one the button only shows a toast.
                if (mVoiceBean == null || TextUtils.isEmpty(mVoiceBean.getUrl())) {
                    ToastUtils.showShort("请选择音乐！");
                    return;
                }
                if (mPlayerHelper == null) {
                    return;
                }

                if (mIsPlaying) {
                    doPause();
                } else {
                    doPlay();
                }

            }
        });

        findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCutMusic();
            }
        });

        // Thumb taps pause and zero the bar, thumb releases rescale the bar to the range and seek
        // to its left edge, and drags only update the end-time label with the range width.
        mMusicIntercept.setThumbListener(new MusicIntercept.ThumbListener() {
            @Override
            public void onClickMinThumb(Number minValue, Number maxValue) {

                restPlayBar();
            }

            @Override
            public void onClickMaxThumb() {
                restPlayBar();
            }

            @Override
            public void onUpMinThumb(Number minValue, Number maxValue) {
                // For example, min 2000 and max 17000 give a bar of 15000 units, so bar progress
                // counts from the left thumb.
                mSeekBar.setMax(maxValue.intValue() - minValue.intValue());
                mPlayerHelper.seekTo(Float.valueOf(mMusicIntercept.getSelectedAbsoluteLeftValue()).intValue());
            }

            @Override
            public void onUpMaxThumb(Number minValue, Number maxValue) {
                mSeekBar.setMax(maxValue.intValue() - minValue.intValue());
                mPlayerHelper.seekTo(Float.valueOf(mMusicIntercept.getSelectedAbsoluteLeftValue()).intValue());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onMinMove(Number minValue, Number maxValue) {
                mTvEndTimeBottom.setText(DateUtils.formatTime_millisecond(maxValue.intValue() - minValue.intValue()));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onMaxMove(Number minValue, Number maxValue) {
                mTvEndTimeBottom.setText(DateUtils.formatTime_millisecond(maxValue.intValue() - minValue.intValue()));

            }
        });


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                // Bar progress is relative to the left thumb, so the left value is added back to
                // get a track position; progress 3000 with left 2000 seeks to 5000.
                mPlayerHelper.seekTo(seekBar.getProgress() + Float.valueOf(mMusicIntercept.getSelectedAbsoluteLeftValue()).intValue());
            }
        });


        // 设置默认数据
        restoreView(mVoiceBean);

        mTvAllowSelecedTime.setText("最大可选时长：" + DateUtils.formatTime_millisecond(Float.valueOf(mDuration).intValue()));
    }

    /**
     * Hands mVoiceBean back under "data" with RESULT_OK and closes; both the export button and a
     * successful cut end here.
     */
    private void doSetResult() {
        Intent intent = new Intent();
        intent.putExtra("data", mVoiceBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Stops playback and puts the bar and its elapsed-time label back to zero; any exception is
     * printed and swallowed.
     */
    @SuppressLint("SetTextI18n")
    private void restPlayBar() {
        try {
            doPause();
            mSeekBar.setProgress(0);
            mTvStartTimeBottom.setText("00:00:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doPause() {
        try {
            mPlayerHelper.pause();
            cancleUpdatePlayBar();
            mIvSoundsController.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_normal));
            mIsPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and
     * startUpdatePlayBar builds a new one on the next play.
     */
    private void cancleUpdatePlayBar() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    /**
     * Starts the player, starts the bar timer and then seeks to the left edge, so every play
     * restarts at the range start rather than where it paused.
     */
    private void doPlay() {
        try {
            mPlayerHelper.play();
            startUpdatePlayBar();
            mPlayerHelper.seekTo(Float.valueOf(mMusicIntercept.getSelectedAbsoluteLeftValue()).intValue());
            mIvSoundsController.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_normal));
            mIsPlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks start at once and repeat every 125 ms on the Timer thread; each tick hops to the UI
     * thread because it touches views and the player.
     */
    private void startUpdatePlayBar() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSeekBarChanging) {
                            return;
                        }
                        try {
                            int currentPosition = mPlayerHelper.getCurrentPosition();
                            int left = Float.valueOf(mMusicIntercept.getSelectedAbsoluteLeftValue()).intValue();
                            int right = Float.valueOf(mMusicIntercept.getSelectedAbsoluteRightValue()).intValue();
                            // Worked example: left 2000, right 17000 and position 5000 give max
                            // 15000 and progress 3000, and the label shows 3000 formatted.
                            mSeekBar.setMax(right - left);
                            mSeekBar.setProgress(currentPosition - left);

                            // Reaching the right edge pauses playback and pins the label to the
                            // full range width, so the preview stops at the end of the selection.
                            if (currentPosition >= right) {
                                doPause();
                                mTvStartTimeBottom.setText(DateUtils.formatTime_millisecond(right - left));
                            } else {
                                mTvStartTimeBottom.setText(DateUtils.formatTime_millisecond(currentPosition - left));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 125);
    }

    /**
     * Shows a progress dialog, then cuts the window starting at the left thumb into a cache file
     * and returns the result; the dialog is dismissed on either outcome.
     */
    private void doCutMusic() {
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.showProgress(false, "正在为您剪切音乐,请您稍等...");

        String audioCacheFolder = Constant.getAudioCacheFolder();
        // The output name is always "cache" plus the source suffix, so each cut reuses the same
        // path in the audio cache folder.
        File outFile = new File(audioCacheFolder, "cache" + "." + getFileSuffix(mVoiceBean.getUrl()));
        FileUtils.createOrExistsFile(outFile);
        // Start is the left value divided by 1000, and the end adds mDuration divided by 1000, so
        // the cut length follows the fixed window rather than the right thumb.
        float startTime = mMusicIntercept.getSelectedAbsoluteLeftValue() / 1000f;
        float endTime = startTime + mDuration / 1000f;

        AudioEditHelper.getInstance().init().executeCut(mVoiceBean, outFile.getAbsolutePath(), startTime, endTime, new MusicExecuteListener() {
            @Override
            public void onProgress(int current, int total) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    // current is shown as is with a percent sign; total is not used.
                    mLoadingDialog.setProgress(current + "%");
                }
            }

            @Override
            public void onFinish(int code, VoiceBean... voiceBeans) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // Only the first returned bean is used; it replaces mVoiceBean so that doSetResult
                // returns the cut file instead of the source.
                if (voiceBeans != null && voiceBeans[0] != null) {
                    ToastUtils.showShort("剪切成功");
                    mVoiceBean = voiceBeans[0];
                    doSetResult();
                } else {
                    ToastUtils.showShort("剪切失败");
                }
            }
        });
    }

    /**
     * Returns the text after the last dot in the path, so "music/song.m4a" gives "m4a"; with no
     * dot it returns ".mp3" with its dot, and a null path gives "".
     */
    public static String getFileSuffix(String path) {
        if (path == null)
            return "";
        int extenPosi = path.lastIndexOf('.');
        String fileSuffix = ".mp3";
        if (extenPosi > -1) {
            fileSuffix = path.substring(extenPosi + 1);
        }
        return fileSuffix;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser closed without a pick returns no Intent, and that case is ignored.
        if (data == null) return;

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_BG_MUSIC) {
            VoiceBean voiceBean = (VoiceBean) data.getSerializableExtra("data");
            if (voiceBean == null) {
                ToastUtils.showShort("选择失败");
                return;
            }

            // The player takes the new track too, so play and seek follow the range being cut.
            try {
                mPlayerHelper.setResource(voiceBean.getUrl(), new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaplayer) {
                        mSeekBar.setMax(mPlayerHelper.getDuration());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Resets the range and labels to the new track's duration while keeping the same
            // window length.
            restoreView(voiceBean);
        }

    }

    /**
     * Makes voiceBean current and rebuilds the screen for it: playback stops, the thumbs return to
     * their default percentages, the range spans the bean's duration and the selection is fixed at
     * mDuration wide.
     */
    @SuppressLint("SetTextI18n")
    private void restoreView(VoiceBean voiceBean) {
        mVoiceBean = voiceBean;

        restPlayBar();

        mTvName.setText(mVoiceBean.getName());

        mMusicIntercept.restorePercentSelectedMinValue();
        mMusicIntercept.restorePercentSelectedMaxValue();
        mMusicIntercept.setAbsoluteMaxValue(mVoiceBean.getDuration());
        mMusicIntercept.setSelectedAbsoluteRightValue(mDuration);
        mMusicIntercept.setFixedSelectedAbsoluteValue(mDuration);
        mTvEndTimeBottom.setText(DateUtils.formatTime_millisecond(Float.valueOf(mDuration).intValue()));
        mTvSelecedTime.setText("音频总时长:" + DateUtils.formatTime_millisecond(mVoiceBean.getDuration()));
    }

    /**
     * Stops the bar timer so no tick runs against a finished activity, then calls the player
     * helper's onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        if (mPlayerHelper != null) mPlayerHelper.onDestroy();
    }


}
