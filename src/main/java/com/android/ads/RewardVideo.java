/*
 * A reward video backed by GdtRewardVideo that starts loading as soon as it is constructed, by
 * calling initAd.
 */
package com.android.ads;

import android.app.Activity;

import com.android.vy.gdt.GdtRewardVideo;

/**
 * 激励视频入口：当前使用广点通激励视频，创建即开始加载
 */
public class RewardVideo extends GdtRewardVideo {

    public RewardVideo(Activity act, boolean volumeOn, XmbRewardVideoADListener callback) {
        super(act, volumeOn, callback);
        initAd();
    }
}
