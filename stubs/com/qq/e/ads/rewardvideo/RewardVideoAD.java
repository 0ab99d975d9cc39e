// Stand-in for the GDT ad SDK (com.qq.e.ads.rewardvideo.RewardVideoAD): there are no ads, so every
// load reports onError (code 6000, not retried by the app) later on the main thread; the ad is
// never valid and showing it does nothing.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.NoAd;

public class RewardVideoAD implements ApkDownloadComplianceInterface {

    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mListener = listener;
    }

    public void loadAD() {
        if (mListener != null) {
            NoAd.later(() -> mListener.onError(NoAd.error()));
        }
    }

    /** Never valid: no ad is ever loaded. */
    public boolean isValid() {
        return false;
    }

    /**
     * Both showAD overloads are empty here; unlike the GDT SDK, which plays the loaded video,
     * nothing plays and no callback fires.
     */
    public void showAD() {
    }

    public void showAD(Activity activity) {
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
