/*
 * Wraps the GDT SDK splash ad and provides static helpers that GdtRewardVideo also uses: gdtErr,
 * isRetry and addDownloadConfirmListener. preInit starts the SDK with the app ID taken from the
 * first "##" field of the Qq config, but only after the privacy policy is agreed. loadMyAd reads
 * the fifth field as the splash position and fetches a SplashAD into splash_container, with this
 * object as the listener. onNoAD reloads while the failure comes within 5 seconds of the fetch and
 * the retry count allows it; otherwise it moves on to gotoNextReserve. GdtDownloadConfirmListener
 * shows a tip dialog and passes the user's choice to the SDK.
 */
package com.android.vy.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.OpenAdSDK.R;
import com.android.ads.AbstractSplashAd;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.ui.aid.MyTipDialog;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.PropertiesUtil;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

public class GdtSplashAd extends AbstractSplashAd implements SplashADListener {
    private static final String TAG = GdtSplashAd.class.getSimpleName();
    /**
     * Created lazily by getInstance through the private no-argument constructor, unlike instances
     * built with an Activity, view and callback.
     */
    private static GdtSplashAd sGdtSplashAd;

    /**
     * Set when each fetch starts; onNoAD measures the elapsed time from it.
     */
    private long fetchSplashADTime = 0;
    private SplashAD splashAD;

    private GdtSplashAd() {
    }

    public GdtSplashAd(Activity activity, View view, SplashAdCallback callback) {
        super(activity, view, callback);
    }

    public static GdtSplashAd getInstance() {
        // Check-then-create without locking, so callers on different threads could each build an
        // instance.
        if (sGdtSplashAd == null) {
            sGdtSplashAd = new GdtSplashAd();
        }
        return sGdtSplashAd;
    }

    @Override
    public void preInit(Context context) {
        try {
            if (context == null) context = Utils.getApp();
            String idAndKey = AdSwitchUtils.getInstance(context).getOnlineValue(AdSwitchUtils.Ads.Qq.getKey(), R.string.qq_id);
            String[] ids = StringUtils.isNullStr(idAndKey) ? null : idAndKey.split("##");
            String appID = ids == null ? null : StringUtils.getAdPosID(ids[0]);
            // The SDK is initialised only with privacy agreed and an app ID of at least 10
            // characters; otherwise nothing happens and nothing is recorded.
            if (AppUtils.hasAgreePrivacyPolicy() && StringUtils.noNullStr(appID) && appID.length() >= 10) {
                // The privacy-strategy flag is set to false before GDTAdSdk.init runs.
                GlobalSetting.setAgreePrivacyStrategy(false);
                GDTAdSdk.init(context.getApplicationContext(), appID);
                BaseUtils.addMap("GdtSplashAd.preInit", "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the SDK init, is recorded as "fail" instead of
            // being thrown.
            BaseUtils.addMap("GdtSplashAd.preInit", "fail");
        }
    }

    public static void addDownloadConfirmListener(ApkDownloadComplianceInterface apkDownloadCompliance) {
        if ((BaseUtils.getIsDebug(Utils.getApp()) || AdSwitchUtils.Sws.Gdt2.flag) && apkDownloadCompliance != null) {
            //设置 APP 二次确认弹窗监听
            apkDownloadCompliance.setDownloadConfirmListener(new GdtDownloadConfirmListener());
        }
    }

    public static String gdtErr(AdError adError) {
        String errInfo = "err is null";
        if (adError != null) {
            String error = adError.getErrorCode() + "";
            String detail = adError.getErrorMsg();
            // The message is split on the full-width colon. Example: code 5004 with message "a：b"
            // gives "5004#b::" plus the gdt_error_code entry for "b"; with no colon, "5004::a".
            String[] details = detail.split("：");
            if (details.length <= 1) errInfo = error + "::" + detail;
            else errInfo = error + "#" + details[1].trim() + "::" + PropertiesUtil.getInstance().getValue(R.raw.gdt_error_code, details[1].trim());
        }
        return errInfo;
    }

    public static boolean isRetry(AdError adError) {
        // A null error counts as retryable.
        return adError != null ? isRetryCode(adError.getErrorCode()) : true;
    }

    private static boolean isRetryCode(int errorCode) {
        // A fixed list matched by linear scan; any other code is not retried.
        int[] arr = new int[]{5001, 5002, 5003, 5004, 5007, 5008, 5012, 5022, 4011, 4015, 123456789};
        boolean isRetry = false;
        for (int er : arr) {
            if (er == errorCode) {
                isRetry = true;
                break;
            }
        }
        return isRetry;
    }

    @Override
    public void loadMyAd() {
        String idAndKey = AdSwitchUtils.getInstance(Utils.getApp()).getOnlineValue(AdSwitchUtils.Ads.Qq.getKey(), R.string.qq_id);
        String[] ids = idAndKey == null ? null : idAndKey.split("##");
        // A config with fewer than five fields skips GDT and goes straight to the reserve source.
        if (ids == null || ids.length < 5)
            gotoNextReserve();
        else {
            String adID = StringUtils.getAdPosID(ids[4]);
            BaseUtils.addMap("GdtSplashAd.loadMyAd", adID);
            // Without privacy consent, no ad is loaded and the main UI opens directly.
            if (!AppUtils.hasAgreePrivacyPolicy()) gotoMainUI();
            else if (adID.length() < 16) gotoNextReserve();
            else {
                // The container and holder are looked up again on every load, including the
                // retries started by onNoAD.
                splashContainer = view.findViewById(R.id.splash_container);
                splashHolder = view.findViewById(R.id.splash_holder);
                fetchSplashAD(activity, splashContainer, StringUtils.getAdPosID(ids[4]), this);
                BaseUtils.addMap("gdtkp.errNums", errNums);
            }
        }
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener) {
        // The timestamp is taken before the SplashAD is built, so the 5-second window in onNoAD
        // covers the whole fetch.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, posId, adListener);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "SplashADPresent");
        // The placeholder is hidden only when the SDK reports that the ad is on screen.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "SplashADClicked");
        BaseUtils.addMap("onADClicked", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADDismissed() {
        if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "SplashADDismissed");
        gotoNext();
    }

    @Override
    public void onNoAD(AdError adError) {
        // preInit runs again on every failure before the retry decision, so the SDK init is
        // attempted once more.
        preInit(activity);
        if (Spu.isSucK(TAG))
            LogUtils.iTag(TAG, "LoadSplashADFail, eCode=" + gdtErr(adError));
        BaseUtils.addMap("GdtSplashAd.onNoAD", "err=" + gdtErr(adError));
        // Worked case: a failure 1200 ms after the fetch gives nextTime 3800, so a retry is
        // allowed; at 5000 ms or later nextTime is 0 and the flow moves to the reserve source.
        long nextTime = System.currentTimeMillis() - fetchSplashADTime;
        if (nextTime > 5000L) nextTime = 0;
        else nextTime = 5000L - nextTime;
        // errNums is compared before it is incremented, and it increments whenever the error is
        // retryable, even if nextTime is 0.
        if (isRetry(adError) && (errNums++ < MaxNums) && nextTime > 0) {
            loadMyAd();
        } else {
            gotoNextReserve();
        }
    }

    @Override
    public void onADExposure() {
        if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "SplashADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // The download confirm listener is attached once the ad has loaded, subject to the flag
        // check in addDownloadConfirmListener.
        addDownloadConfirmListener(splashAD);
    }

    public static class GdtDownloadConfirmListener implements DownloadConfirmListener {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String confirmInfo, DownloadConfirmCallBack callBack) {
            if (Spu.isSucK(TAG))
                LogUtils.iTag(TAG, "scenes:" + scenes + " info url:" + confirmInfo);
            BaseUtils.addMap("GdtSplashAd.onDownloadConfirm", "scenes:" + scenes + " info url:" + confirmInfo);
            // The online "gdt_confirm_text" value, or the built-in default, holds four "##"
            // fields, which are passed in order as the text arguments of MyTipDialog.popDialog.
            String infoDialog = StringUtils.getValue(AdSwitchUtils.getInstance(activity).getOnlineValue("gdt_confirm_text"), "温馨提示##确认前往下载该应用？##确认##取消");
            String[] ds = infoDialog.split("##");
            // A configured value with fewer than four fields is replaced by the built-in default,
            // so ds[0] to ds[3] always exist.
            if (ds == null || ds.length < 4) ds = "温馨提示##确认前往下载该应用？##确认##取消".split("##");
            MyTipDialog.popDialog(activity, ds[0], ds[1], ds[2], ds[3], new MyTipDialog.DialogMethod() {
                @Override
                public void sure() {
                    // The dialog's sure and cancel choices map to onConfirm and onCancel; a null
                    // callBack makes both choices do nothing.
                    if (callBack != null) callBack.onConfirm();
                }

                @Override
                public void cancel() {
                    if (callBack != null) callBack.onCancel();
                }
            });
        }
    }

}
