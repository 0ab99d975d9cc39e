package com.ixlevel.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.android.vy.XSEUtils;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.dmcbig.mediapicker.PickerActivity;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.ixlevel.doupai.R;
import com.ixlevel.vedit.bean.VideoEditParameterBean;
import com.normedex.sdk.ui.BaseUtils;
import com.obvivo.vedit.AudioSelectActivity;
import com.obvivo.vedit.db.LocalCache;

/**
 * Base of the editor screens of this version: the template base (layout, initView, loading
 * dialog) with the views bound by ButterKnife before initView, the pickers and the export gate of
 * the main editor.
 */
public abstract class BaseActivity extends com.valsavia.xmb_ae.base.BaseActivity {

    protected boolean isChangeStatusBarColor;

    public BaseActivity(int reslayout) {
        super(reslayout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens of this version draw their own title bar.
        hideActionBar();
        // Needs API 21, where setStatusBarColor exists; the flag must be set before this onCreate
        // runs, e.g. in a subclass constructor.
        if (isChangeStatusBarColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.editTitleBarBG));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after every setContentView keeps the ButterKnife fields on the current layout;
        // binding needs the content set first.
        ButterKnife.bind(this);
    }

    protected abstract void startPlayback();

    protected abstract void pausePlayback();

    protected abstract void exportVideo();

    /**
     * The gate of the main editor: a VIP function exports at once for a VIP; otherwise the rating
     * request may stop it, and with pay on the trial count decides between a trial export and the
     * purchase screen.
     */
    protected void doExport(VideoEditParameterBean bean) {
        // A non-VIP function or a VIP user exports with no further check.
        if (!bean.isVIPFunction() || LocalCache.isVIP(this)) {
            exportVideo();
            return;
        }
        // A true result from hasGoodRate ends this attempt without exporting.
        if (BaseUtils.hasGoodRate(this)) {
            return;
        }
        // With pay off, every user exports freely.
        if (!LocalCache.getAppConfigVO(getActivity()).isPaySwitch()) {
            exportVideo();
            return;
        }
        // Read once, so the dialog text and the click handler use the same count; zero or below
        // turns confirm into the upgrade path.
        int exportTimes = LocalCache.getExportResidualTimes();
        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("VIP功能")
                .setContentText(XSEUtils.decode("1lTBnWbKxmQZ%2FjZhhF6krf6IwYD0g7UVPtvmN5xzh35lW0AF3E456t14o8TmOY0phY6cWq4") + exportTimes)
                .setCancelText("取消")
                .setConfirmText(exportTimes <= 0 ? "升级为VIP" : "试用导出")
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    if (exportTimes <= 0) {
                        PayUtils.gotoBuyViPUI(getActivity());
                    } else {
                        exportVideo();
                    }
                })
                .show();
    }

    /**
     * No ad is prepared for this screen: the reward ad of this version is shown by JlspBusUtil
     * through the bus, and its end comes back here only as request 1040.
     */
    protected void initAdv() {
    }

    /** The reward ad has ended: export. */
    protected void onJiLiSPEnd() {
        // Exports directly, without running the checks of doExport again.
        exportVideo();
    }

    /** Videos from the picker: up to 8 for a merge, else one; the result comes as request 200. */
    protected void GoPickVideo(VideoEditParameterBean bean) {
        Intent intent = new Intent(this, PickerActivity.class);
        // SINGLE_TOP avoids stacking a second picker when one is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", bean.isOpenMergeVideo() ? 8 : 1);
        // Request code 200 has to match the code the subclass checks in onActivityResult.
        startActivityForResult(intent, 200);
    }

    /** One image from the picker, as request 300. */
    protected void pickImg() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 300);
    }

    /** One audio file, as request 909 with the "audio" extra. */
    protected void pickAudio() {
        AudioSelectActivity.start(this, "请选择配乐");
    }

    public void showLoadingTxt(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }
}
