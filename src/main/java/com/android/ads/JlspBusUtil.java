/*
 * Bridges bus events to a reward video ad. After onAppStart registers this instance with BusUtils,
 * a "TAG_AD_JLSP_NEW" event builds a RewardVideo and a "TAG_AD_JLSP_SHOW" event shows it. Every
 * outcome the listener handles, reward or failure, posts "TAG_AD_JLSPAD_FINISH" with the caller's
 * from value. onShowAD does nothing unless onNewAD ran first.
 */
package com.android.ads;

import android.support.annotation.Keep;

import com.ixlevel.constant.BusConfig;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.Map;

public class JlspBusUtil implements BusConfig {
    private RewardVideo rewardVideo;

    @Keep
    @BusUtils.Bus(tag = "TAG_AD_JLSP_NEW")
    public void onNewAD(final String from) {
        LogUtils.d(">>>BUS:onNewAD from:" + from);

        // Each call replaces the previously built ad, so a later show uses the newest one.
        rewardVideo = new RewardVideo(null, true, new AbstractRewardVideo.XmbRewardVideoADListener() {
            @Override
            public void onReward(Map<String, Object> info) {
                LogUtils.d(">>>onReward");
                BusUtils.post("TAG_AD_JLSPAD_FINISH", from);
            }

            @Override
            public void onNotReady() {
                LogUtils.e("onNotReady");
                BusUtils.post("TAG_AD_JLSPAD_FINISH", from);
            }

            @Override
            public void onPoppingError() {
                LogUtils.e("onPoppingError");
                BusUtils.post("TAG_AD_JLSPAD_FINISH", from);
            }
        });
    }

    @Keep
    @BusUtils.Bus(tag = "TAG_AD_JLSP_SHOW")
    public void onShowAD(String from) {
        LogUtils.d(">>>BUS:onShowAD, from:" + from);
        if (rewardVideo != null) {
            rewardVideo.showAd();
        }
    }

    public void onAppStart() {
        BusUtils.register(this);
    }

    public void onAppStop() {
        BusUtils.unregister(this);
    }
}
