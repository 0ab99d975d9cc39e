package com.obvivo.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.blankj.utilcode.util.LogUtils;
import com.obvivo.vedit.VideoEditActivity;
import com.obvivo.vedit.bean.EditVideoInfo;
import com.x1.vrd.R;

/**
 * Entry of the 14 edit functions. startFunction turns a function label (the home button's text)
 * into the EditVideoInfo of that function and opens the editor; show lists the labels so that a
 * video that already exists (an export, a production) can be edited further.
 */
public class EditVideoDialog {

    /**
     * The functions in the order of the home buttons. An entry's string is its label, the
     * editor's title and ExportActivity's switch key at once.
     */
    private static final int[] FUNCTIONS = {
            R.string.watermark_dim, R.string.watermark_tailor, R.string.duration_tailor, R.string.bgm_add,
            R.string.video_compress, R.string.get_bgm, R.string.video_merge, R.string.video_scale,
            R.string.watermark_add, R.string.video_speed, R.string.reversal_h, R.string.reversal_v,
            R.string.rotate, R.string.video_reverse};

    /**
     * Opens the editor for the function whose label is given. videoPath may be null, in which case
     * the editor first asks for a video; merge always asks, since it needs several.
     */
    public static void startFunction(Activity act, String label, String videoPath) {
        // Without an activity or a label nothing happens.
        if (act == null || label == null) {
            return;
        }
        // Only the given label is trimmed, so text with surrounding spaces still matches;
        // otherwise the match is exact, case included.
        String name = label.trim();
        // The first function whose string matches wins.
        for (int title : FUNCTIONS) {
            if (act.getString(title).equals(name)) {
                VideoEditActivity.start(act, createInfo(title, videoPath));
                return;
            }
        }
        // An unknown label only logs, and no editor opens.
        LogUtils.i("unknown function: " + label);
    }

    /**
     * Lists the functions; the one picked is started on videoPath.
     */
    public static void show(final Activity act, final String videoPath) {
        // Same order as FUNCTIONS, so which indexes both arrays.
        final String[] labels = new String[FUNCTIONS.length];
        for (int i = 0; i < FUNCTIONS.length; i++) {
            labels[i] = act.getString(FUNCTIONS[i]);
        }
        new AlertDialog.Builder(act)
                .setTitle("选择编辑功能")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The label comes from FUNCTIONS, so it always matches in startFunction.
                        startFunction(act, labels[which], videoPath);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The panels, drag box and tip of one function. A function is a VIP one exactly when its home
     * button carries a badge that HomeFragment.refresh() toggles (all but 3, 6, 12 and 13).
     */
    private static EditVideoInfo createInfo(int title, String videoPath) {
        EditVideoInfo info = new EditVideoInfo();
        info.setTitle(title);
        info.setVideoPath(videoPath);
        // VIP by default; the cases below turn it off for the free functions.
        info.setVIPFunction(true);
        switch (title) {
            case R.string.watermark_dim:
                info.setOpenDragView(true);
                info.setDragViewLayout(R.layout.watermark_dim);
                info.setTip(R.string.tip_watermark_dim);
                break;
            case R.string.watermark_tailor:
                info.setOpenDragView(true);
                info.setDragViewLayout(R.layout.watermark_tailor);
                info.setTip(R.string.tip_watermark_tailor);
                break;
            case R.string.duration_tailor:
                info.setOpenCutDuration(true);
                info.setTip(R.string.tip_duration_tailor);
                info.setVIPFunction(false);
                break;
            case R.string.bgm_add:
                info.setOpenPickAudio(true);
                info.setTip(R.string.tip_bgm_add);
                break;
            case R.string.video_compress:
                info.setOpenCompress(true);
                break;
            case R.string.get_bgm:
                info.setVIPFunction(false);
                break;
            case R.string.video_merge:
                // The picked videos are merged straight away, so a preset path has no use here.
                info.setOpenMergeVideo(true);
                info.setVideoPath(null);
                break;
            case R.string.video_scale:
                info.setOpenScale(true);
                break;
            case R.string.watermark_add:
                info.setOpenAddPic(true);
                info.setTip(R.string.tip_watermark_add);
                break;
            case R.string.video_speed:
                info.setOpenSpeed(true);
                break;
            case R.string.reversal_v:
                info.setVIPFunction(false);
                break;
            case R.string.rotate:
                info.setOpenRotate(true);
                info.setVIPFunction(false);
                break;
            // These two stay VIP.
            default:
                // reversal_h and video_reverse: no panel.
                break;
        }
        return info;
    }
}
