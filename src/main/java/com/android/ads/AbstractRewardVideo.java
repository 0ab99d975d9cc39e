/*
 * Base class for reward video ads. A subclass loads in initAd and shows in showAd, and reports
 * events to the XmbRewardVideoADListener. Every listener method does nothing by default, so a
 * caller overrides only the ones it needs. The fallback ad res and the failure count curErrorNums
 * are kept here for subclasses; this class itself never reads them.
 */
package com.android.ads;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 激励视频基类：res 为备用广告（加载失败或未就绪时接手）。
 * 构造时不加载广告，由子类或调用方调用 initAd()。
 */
public abstract class AbstractRewardVideo {

    protected Activity act;
    protected boolean volumeOn;
    protected XmbRewardVideoADListener callback;
    /*备用广告*/
    protected AbstractRewardVideo res;
    /*加载失败次数*/
    protected int curErrorNums = 0;

    /**
     * The constructor only stores its arguments. Loading starts when initAd is called, which
     * RewardVideo does in its constructor.
     */
    public AbstractRewardVideo(Activity act, boolean volumeOn, XmbRewardVideoADListener callback) {
        this.act = act;
        this.volumeOn = volumeOn;
        this.callback = callback;
    }

    /**
     * 加载广告
     */
    public abstract void initAd();

    /**
     * 展示广告，没有可用广告时回调 onNotReady
     */
    public abstract void showAd();

    /**
     * 激励视频回调，按需重写
     */
    public static abstract class XmbRewardVideoADListener {
        /*广告是否正在展示*/
        public boolean isPopping;

        public void onADLoad() {
        }

        public void onVideoCached() {
        }

        public void onADShow() {
        }

        public void onADExpose() {
        }

        public void onReward(Map<String, Object> map) {
        }

        public void onADClick() {
        }

        public void onVideoComplete() {
        }

        public void onADClose() {
        }

        public void onError(AdError adError) {
        }

        /**
         * 展示时没有可用广告
         */
        public void onNotReady() {
        }

        /**
         * 展示过程出错
         */
        public void onPoppingError() {
        }
    }
}
