/*
 * Loads and shows a GDT rewarded video whose position ID comes from the sixth "##" field of the
 * online Qq config string. initAd builds a new RewardVideoAD and starts loading it. Its listener
 * passes SDK events to the caller's callback and calls initAd again after a reward or a close, so
 * a new ad loads for the next showAd. Load errors that GdtSplashAd.isRetry accepts are retried on
 * the same instance until curErrorNums reaches 10. After that, handling moves to res if it is set,
 * otherwise to the callback. showAd plays the current ad only while isValid holds; otherwise it
 * falls back to res or reports not ready.
 */
package com.android.vy.gdt;

import android.app.Activity;

import com.android.OpenAdSDK.R;
import com.android.ads.AbstractRewardVideo;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideo extends AbstractRewardVideo {
    private static final String TAG = GdtRewardVideo.class.getSimpleName();

    /**
     * Null until initAd parses a usable config, then replaced by each initAd call; showAd and the
     * listener callbacks read whatever instance is current.
     */
    private RewardVideoAD rewardVideoAD = null;

    public GdtRewardVideo(Activity act, boolean volumeOn, XmbRewardVideoADListener callback) {
        super(act, volumeOn, callback);
    }

    @Override
    public void initAd() {
        // The config string is split on "##". The sixth field (index 5) holds the reward position.
        // If it is missing or shorter than 10 chars, nothing is loaded and rewardVideoAD keeps
        // its old value.
        String idAndKey = AdSwitchUtils.getInstance(Utils.getApp()).getOnlineValue(AdSwitchUtils.Ads.Qq.getKey(), R.string.qq_id);
        String[] ids = idAndKey == null ? null : idAndKey.split("##");
        if (ids == null || ids.length < 6 || ids[5].length() < 10) {
            LogUtils.eTag(TAG, "rewardID is error");
            return;
        }
        // The raw field is passed through StringUtils.getAdPosID, and the result is recorded with
        // BaseUtils.addMap before the ad is built.
        String adID = StringUtils.getAdPosID(ids[5]);
        BaseUtils.addMap("GdtRewardVideo.initAd", adID);
        rewardVideoAD = new RewardVideoAD(Utils.getApp(), adID, new GdtRewardVideoADListener(callback) {

            @Override
            public void onReward(Map<String, Object> map) {
                super.onReward(map);
                // Calling initAd replaces rewardVideoAD with a new instance and starts its load,
                // so the ad that just paid out is never shown again; reward and close each start
                // their own reload.
                initAd();
            }

            @Override
            public void onADClose() {
                super.onADClose();
                initAd();
            }

            @Override
            public void onError(AdError adError) {
                // super.onError is not called, so the callback hears of an error only once retries
                // are spent and res is null.
                try {
                    BaseUtils.addMap("GdtRewardVideo.initAd.onError", "err=" + GdtSplashAd.gdtErr(adError) + ",jlspErrNums=" + curErrorNums);
                    // Worked case: with curErrorNums at 9 and a retryable code, it becomes 10 and
                    // loadAD runs again; the next retryable error fails the check and takes the
                    // else branch.
                    if (GdtSplashAd.isRetry(adError) && (curErrorNums < 10)) {
                        curErrorNums++;
                        LogUtils.e("gdtjlsp.curErrorNums:" + curErrorNums);
                        // The retry reloads the same instance instead of building a new listener
                        // and ad.
                        if (rewardVideoAD != null) rewardVideoAD.loadAD();
                    } else {
                        if (res != null) {
                            // Clearing the field first means a later showAd fails its null check
                            // and goes to res.showAd().
                            rewardVideoAD = null;
                            res.initAd();
                        } else if (callback != null) callback.onError(adError);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onADLoad() {
                super.onADLoad();
                // super.onADLoad has already tried to attach the download listener; this extra
                // attempt runs only in debug or with the O2 flag, and addDownloadConfirmListener
                // still requires debug or the Gdt2 flag itself.
                if (BaseUtils.getIsDebug(Utils.getApp()) || AdSwitchUtils.Sws.O2.flag) {
                    GdtSplashAd.addDownloadConfirmListener(rewardVideoAD);
                }
            }
        }, volumeOn);
        // loadAD runs after the field is assigned, so callbacks that read rewardVideoAD see this
        // new instance.
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAd() {
        if (rewardVideoAD != null && rewardVideoAD.isValid()) {
            // Without an Activity the SDK's showAD() overload is used; otherwise the ad is shown
            // in act.
            if (act == null) rewardVideoAD.showAD();
            else rewardVideoAD.showAD(act);
            // isPopping is set right after the show call, before any SDK show callback arrives.
            if (callback != null) callback.isPopping = true;
        } else {
            if (res != null) res.showAd();
            else if (callback != null) callback.onNotReady();
        }
    }


    /**
     * Base listener that logs when Spu.isSucK(TAG) holds and forwards to mCallback. It is an inner
     * class, so it reads the outer rewardVideoAD at call time, not at construction.
     */
    public abstract class GdtRewardVideoADListener implements RewardVideoADListener {

        /**
         * May be null; every forwarding method checks it before calling.
         */
        XmbRewardVideoADListener mCallback;

        public GdtRewardVideoADListener(XmbRewardVideoADListener callback) {
            this.mCallback = callback;
        }

        @Override
        public void onADLoad() {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onADLoad");
            if (mCallback != null) mCallback.onADLoad();
            // Reads the outer rewardVideoAD at load time, so the listener is attached to the
            // instance that just finished loading.
            GdtSplashAd.addDownloadConfirmListener(rewardVideoAD);
        }

        @Override
        public void onVideoCached() {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onVideoCached");
            if (mCallback != null) mCallback.onVideoCached();
        }

        @Override
        public void onADShow() {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onADShow");
            if (mCallback != null) mCallback.onADShow();
        }

        @Override
        public void onADExpose() {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onADExpose");
            if (mCallback != null) mCallback.onADExpose();
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onReward");
            if (mCallback != null) mCallback.onReward(map);
        }

        @Override
        public void onADClick() {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onADClick");
            if (mCallback != null) mCallback.onADClick();
        }

        @Override
        public void onVideoComplete() {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onVideoComplete");
            if (mCallback != null) mCallback.onVideoComplete();
        }

        @Override
        public void onADClose() {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "RewardVideoAD-onADClose");
            if (mCallback != null) mCallback.onADClose();
        }

        @Override
        public void onError(AdError adError) {
            if (Spu.isSucK(TAG))
                LogUtils.iTag(TAG, "RewardVideoAD-onError-->" + GdtSplashAd.gdtErr(adError));
            if (mCallback != null) mCallback.onError(adError);
        }
    }
}
