// Stand-in for the GDT ad SDK (com.qq.e.ads.splash.SplashAD): there are no ads, so every fetch
// reports onNoAD (code 6000, not retried by the app) later on the main thread and shows nothing.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.NoAd;

public class SplashAD implements ApkDownloadComplianceInterface {

    private final SplashADListener mListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        mListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (mListener != null) {
            NoAd.later(() -> mListener.onNoAD(NoAd.error()));
        }
    }

    /**
     * Ignored: this stub never keeps or calls the listener.
     */
    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
